package com.scu.miomin.shswiperefresh.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for SHSwipeRefreshLayout of the shswiperefresh library: pulling the content down at its
 * top past 60dp fires onRefresh, pulling it up at its bottom fires onLoading (if load-more is
 * enabled); finishRefresh/finishLoadmore end the state.
 */
public class SHSwipeRefreshLayout extends FrameLayout {

    /** Pull state passed to the pull callbacks: 0 below the trigger distance, 1 past it. */
    public interface SHSOnRefreshListener {
        void onRefresh();

        void onLoading();

        void onRefreshPulStateChange(float percent, int state);

        void onLoadmorePullStateChange(float percent, int state);
    }

    private final int touchSlop;
    private final float trigger;
    private SHSOnRefreshListener listener;
    private boolean loadmoreEnable = true;
    private boolean refreshing;
    private boolean loading;
    private float downY;

    public SHSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SHSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(SHSOnRefreshListener listener) {
        this.listener = listener;
    }

    public void setLoadmoreEnable(boolean loadmoreEnable) {
        this.loadmoreEnable = loadmoreEnable;
    }

    public void finishRefresh() {
        refreshing = false;
        getChildAt(0).setTranslationY(0);
    }

    public void finishLoadmore() {
        loading = false;
        getChildAt(0).setTranslationY(0);
    }

    /** 1 for a pull down at the top, -1 for a pull up at the bottom, else 0. */
    private int pull(float dy) {
        View content = getChildAt(0);
        if (listener == null || refreshing || loading) {
            return 0;
        }
        if (dy > touchSlop && !content.canScrollVertically(-1)) {
            return 1;
        }
        return dy < -touchSlop && loadmoreEnable && !content.canScrollVertically(1) ? -1 : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && pull(ev.getY() - downY) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        int pull = pull(dy);
        float percent = Math.abs(dy) / trigger;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (pull > 0) {
                    listener.onRefreshPulStateChange(percent, percent >= 1 ? 1 : 0);
                } else if (pull < 0) {
                    listener.onLoadmorePullStateChange(percent, percent >= 1 ? 1 : 0);
                }
                getChildAt(0).setTranslationY(pull == 0 ? 0 : dy / 2);
                break;
            case MotionEvent.ACTION_UP:
                if (pull != 0 && percent >= 1) {
                    if (pull > 0) {
                        refreshing = true;
                        listener.onRefresh();
                    } else {
                        loading = true;
                        listener.onLoading();
                    }
                } else {
                    getChildAt(0).setTranslationY(0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                getChildAt(0).setTranslationY(0);
                break;
        }
        return true;
    }
}
