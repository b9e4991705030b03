/*
 * Draws a thin filled strip under each child of a vertical list and reserves that much space below
 * every item. The constructor sizes the strip and prepares one shared Paint, getItemOffsets opens
 * the gap, and onDraw paints into it, both using dividerSize.
 */
package com.allelin.domesticservice2.view.recyclerview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.allelin.domesticservice2.view.DimenUtil;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

  private float dividerSize = 0.5F;
  @NonNull private final Paint paint;

  public DividerItemDecoration() {
    // dividerSize is replaced by the DimenUtil.dip2px result for 0.5, so spacing and drawing share
    // the converted value.
    dividerSize = DimenUtil.dip2px(dividerSize);

    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(Color.parseColor("#eeeeee"));
    paint.setStyle(Paint.Style.FILL);
  }

  @Override
  public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, RecyclerView.State state) {
    drawVertical(canvas, parent);
  }

  private void drawVertical(@NonNull Canvas canvas, @NonNull RecyclerView parent) {
    final int left = parent.getPaddingLeft();
    final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
    final int childCount = parent.getChildCount();
    // The loop stops before the last laid-out child, so that child gets its gap but no strip.
    for (int i = 0; i < childCount - 1; i++) {
      final View child = parent.getChildAt(i);
      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
      float top = child.getBottom() + params.bottomMargin;
      float bottom = top + dividerSize;
      canvas.drawRect(left, top, right, (int) bottom, paint);
    }
  }

  @Override
  public void getItemOffsets(@NonNull Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
    // The gap is truncated to whole pixels: a size of 1.5 gives a 1 pixel offset.
    rect.set(0, 0, 0, (int) dividerSize);
  }
}
