package com.allelin.domesticservice2.view;

import android.content.Context;
import android.view.View;

import com.allelin.domesticservice2.R;

/**
 * Sort choice (星级); the clicked button goes to the listener, the current one is marked.
 */
public class SortVenderRankingListPopupWindow extends ChoicePopupWindow
{

    public SortVenderRankingListPopupWindow(Context context, View.OnClickListener listener, int currentSortId)
    {
        super(context, R.layout.popup_sort_vender_ranking, R.style.TypeAnim);
        bindButtons(listener, currentSortId, R.id.id_btn_level);
    }
}
