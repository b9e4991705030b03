package com.scu.miomin.shswiperefresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Stand-in for SHListView of the shswiperefresh library: a plain ListView; pulling is handled by
 * the enclosing SHSwipeRefreshLayout.
 */
public class SHListView extends ListView {

    public SHListView(Context context) {
        super(context);
    }

    public SHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
