/*
 * Callback receiving the clicked view, its model and its adapter position.
 */
package com.allelin.domesticservice2.view.recyclerview;

import android.view.View;

public interface OnItemClickListener<D extends IRecyclerViewItemModel> {
    void onClick(View view, D item, int pos);
}
