/*
 * Holder variant that wraps the inflated item view in a data binding object; its bind does
 * nothing.
 */
package com.allelin.domesticservice2.view.recyclerview;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

public class RecyclerViewHolderDatabinding<M extends IRecyclerViewItemModel, D extends ViewDataBinding> extends RecyclerViewHolder<M> {

  protected final D itemViewBinding;

  public RecyclerViewHolderDatabinding(@NonNull ViewGroup parent, int layoutResId) {
    super(parent, layoutResId);
    // Binds the view already inflated by the superclass rather than inflating again.
    this.itemViewBinding = DataBindingUtil.bind(this.itemView);
  }

  @Override
  public void bind(M model, int position) {

  }
}
