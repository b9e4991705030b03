/*
 * List view whose touch handling turns a downward drag from the top into a refresh, and whose
 * scroll listener asks for more rows once the list settles at the bottom. Three flags coordinate
 * the two paths: refreshing blocks new drags and get-more, gettingMore blocks repeat get-more
 * calls, and noMore stops paging until the next refresh. The owner must call refreshComplete and
 * getMoreComplete when its work ends, or those flags stay set and later pulls or loads are
 * refused.
 */
package com.allelin.domesticservice2.ui.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with one header (pull down to refresh) and one footer (loads more when scrolled to the
 * bottom).
 */
public class PullListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnGetMoreListener {
        void onGetMore();
    }

    private OnRefreshListener onRefreshListener;
    private OnGetMoreListener onGetMoreListener;
    private TextView headerText, footerText;
    private boolean refreshing, gettingMore, noMore, atBottom;
    /**
     * -1 means no pull is being tracked; any value of 0 or more is the Y where a tracked touch
     * began.
     */
    private float startY = -1;
    private int pull;

    public PullListView(Context context) {
        this(context, null);
    }

    public PullListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PullListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 15 dp converted to pixels; at density 2 this is 30.
        int pad = (int) (15 * getResources().getDisplayMetrics().density);
        LinearLayout header = new LinearLayout(context);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setPadding(0, pad, 0, pad);
        headerText.setVisibility(GONE);
        header.addView(headerText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addHeaderView(header, null, false);
        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        footerText.setPadding(0, pad, 0, pad);
        footerText.setText("加载更多");
        addFooterView(footerText, null, false);
        // A later setOnScrollListener call from outside would replace this listener and turn off
        // the get-more logic.
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                doOnScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                doOnScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnGetMoreListener(OnGetMoreListener listener) {
        onGetMoreListener = listener;
    }

    /**
     * Shows the refreshing header and calls the refresh listener; a refresh starts paging again.
     */
    public void performRefresh() {
        refreshing = true;
        noMore = false;
        footerText.setText("加载更多");
        headerText.setText("正在刷新...");
        headerText.setVisibility(VISIBLE);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    public void refreshComplete() {
        refreshing = false;
        headerText.setVisibility(GONE);
    }

    public void getMoreComplete() {
        gettingMore = false;
        // Reads noMore, so setNoMore may be called before or after this and the footer still ends
        // on the no-more text.
        footerText.setText(noMore ? "没有更多了" : "加载更多");
    }

    public void setNoMore() {
        noMore = true;
        footerText.setText("没有更多了");
    }

    public void doOnScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only once scrolling stops with the end in view, and not while a refresh or another
        // get-more is running or after paging has ended.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && atBottom && !noMore
                && !gettingMore && !refreshing && onGetMoreListener != null) {
            gettingMore = true;
            footerText.setText("正在加载...");
            onGetMoreListener.onGetMore();
        }
    }

    public void doOnScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                           int totalItemCount) {
        // totalItemCount includes the header and footer, so this means the footer row is on
        // screen; first 5 plus 5 visible of 10 gives true.
        atBottom = firstVisibleItem + visibleItemCount >= totalItemCount;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Tracks the drag only when the first row is on screen and no refresh runs;
                // otherwise -1 makes the later moves and the release ignored.
                startY = getFirstVisiblePosition() == 0 && !refreshing ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startY >= 0) {
                    // Halving makes the header lag the finger: moving 120 pixels down gives a pull
                    // of 60.
                    pull = (int) (ev.getY() - startY) / 2;
                    if (pull > 0) {
                        headerText.setVisibility(VISIBLE);
                        // Right after the header turns visible, its height is still 0 until the
                        // next layout, so the first move can already show the release text.
                        headerText.setText(pull > headerText.getHeight() ? "松开刷新" : "下拉刷新");
                    } else {
                        headerText.setVisibility(GONE);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (startY >= 0) {
                    startY = -1;
                    // The height check refuses a refresh when the header was never laid out, since
                    // any positive pull exceeds a zero height.
                    if (pull > headerText.getHeight() && headerText.getHeight() > 0) {
                        performRefresh();
                    } else {
                        headerText.setVisibility(GONE);
                    }
                    pull = 0;
                }
                break;
        }
        // The event always goes on to the list, so normal scrolling continues during a pull.
        return super.onTouchEvent(ev);
    }
}
