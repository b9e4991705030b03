/*
 * Base holder that inflates its own item layout from a resource id and exposes the bound model
 * plus context, resource and string helpers. Subclasses implement bind, which the adapter calls
 * after setting currentItemModel.
 */
package com.allelin.domesticservice2.view.recyclerview;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class RecyclerViewHolder<M extends IRecyclerViewItemModel> extends RecyclerView.ViewHolder {

  public M currentItemModel;

  private static View newView(@NonNull ViewGroup parent, @LayoutRes int layoutResId) {
    // attachToRoot is false, so the parent's layout params are applied but the view is left for
    // the RecyclerView to add.
    return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
  }

  public RecyclerViewHolder(@NonNull ViewGroup parent, @LayoutRes int layoutResId) {
    super(newView(parent, layoutResId));
  }

  public abstract void bind(M model, int position);

  protected Context getContext() {
    return itemView.getContext();
  }

  protected Resources getResources() {
    return getContext().getResources();
  }

  @NonNull
  protected String getString(int resId, Object... formatArgs) {
    // formatArgs are substituted into the string resource's format placeholders.
    return getResources().getString(resId, formatArgs);
  }

}
