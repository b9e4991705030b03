package com.allelin.domesticservice2.view;

import android.content.Context;
import android.view.View;

import com.allelin.domesticservice2.R;

/**
 * Sort choice (离我最近 or 工作时间); the clicked button goes to the listener, the current one is marked.
 */
public class SortOrderPopupWindow extends ChoicePopupWindow
{

    public SortOrderPopupWindow(Context context, View.OnClickListener listener, int currentSortId)
    {
        super(context, R.layout.popup_sort_order, R.style.TypeAnim);
        bindButtons(listener, currentSortId, R.id.id_btn_closet, R.id.id_btn_earliest);
    }
}
