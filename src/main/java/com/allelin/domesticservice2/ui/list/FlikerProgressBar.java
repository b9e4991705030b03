/*
 * Custom view that draws an outlined bar, fills it in proportion to a 0 to 100 progress and
 * centres a label on it. Every setProgress call, including the one inside finishLoad, triggers a
 * redraw.
 */
package com.allelin.domesticservice2.ui.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar (0..100) drawing its percentage, or "完成" after finishLoad.
 */
public class FlikerProgressBar extends View {

    private float progress;
    private boolean finished;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FlikerProgressBar(Context context) {
        this(context, null);
    }

    public FlikerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Clamps before storing, so 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void finishLoad() {
        // Set before setProgress so the redraw it triggers already shows the finished label;
        // nothing here clears it again.
        finished = true;
        setProgress(100);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(0xff, 0x8c, 0x00));
        canvas.drawRect(1, 1, w - 1, h - 1, paint);
        paint.setStyle(Paint.Style.FILL);
        // Fill width scales with progress: at w = 200 and progress 40, it spans 80 pixels.
        canvas.drawRect(0, 0, w * progress / 100, h, paint);
        paint.setColor(finished ? Color.WHITE : Color.DKGRAY);
        paint.setTextSize(h / 2f);
        // Shifting by half of descent plus ascent centres the text vertically. The (int) cast
        // truncates, so 99.9 shows as 99%.
        canvas.drawText(finished ? "完成" : (int) progress + "%", w / 2f,
                h / 2f - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
