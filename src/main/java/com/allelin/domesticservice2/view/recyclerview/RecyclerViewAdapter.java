/*
 * Base adapter holding its own list of item models and handing each one to a RecyclerViewHolder to
 * display. Binding stores the model on the holder, then calls the holder's bind. It can also
 * attach a click handler that forwards to an optional OnItemClickListener. Every list change goes
 * through updateAll, which triggers a full refresh.
 */
package com.allelin.domesticservice2.view.recyclerview;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerViewAdapter<D extends IRecyclerViewItemModel, V extends RecyclerViewHolder<D>> extends RecyclerView.Adapter<V> {

  private static final String TAG = "RecyclerViewAdapter";

  /**
   * Owned by the adapter: both constructors fill a new ArrayList, so the caller's list is never
   * kept.
   */
  @NonNull protected final List<D> dataList;
  @Nullable private OnItemClickListener<D> onItemClickListener;

  /**
   * Subclasses return true to leave the item view's click listener untouched.
   */
  protected boolean isInterceptItemClick() {
    return false;
  }

  public RecyclerViewAdapter() {
    this.dataList = new ArrayList<>();
  }

  public RecyclerViewAdapter(@NonNull List<D> dataList) {
    this.dataList = new ArrayList<>(dataList);
  }

  @Override
  public void onBindViewHolder(@NonNull final V holder, final int position) {
    // Throws if position is outside dataList.
    final D model = dataList.get(position);
    if (!isInterceptItemClick()) {
      // The listener field is read at click time, so a listener set after binding still receives
      // clicks; the position reported is the one bound here.
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (onItemClickListener != null) {
            onItemClickListener.onClick(view, model, position);
          }
        }
      });
    }
    // Set before bind so holder code can already read the current model.
    holder.currentItemModel = model;
    holder.bind(model, position);
  }

  @Override
  public int getItemCount() {
    return dataList.size();
  }

  // 增
  public void add(@NonNull D model) {
    dataList.add(model);
    updateAll();
  }

  public void addFirst(@NonNull D model) {
    dataList.add(0, model);
    updateAll();
  }

  public void addAll(@NonNull List<D> models) {
    dataList.addAll(models);
    updateAll();
  }

  public void replaceAll(@NonNull List<D> models) {
    dataList.clear();
    dataList.addAll(models);
    updateAll();
  }

  /**
   * append true adds to the end, false replaces everything; either way one full refresh follows.
   */
  public void list(@NonNull List<D> models, boolean append) {
    if (append) {
      addAll(models);
    } else {
      replaceAll(models);
    }
  }

  public void clear() {
    dataList.clear();
    updateAll();
  }

  private void updateAll() {
    Log.d(TAG, this + " --> notifyDataSetChanged count = " + getItemCount());
    super.notifyDataSetChanged();
  }

  public D getItemModel(int pos) {
    return dataList.get(pos);
  }

  /**
   * Returns the live list; editing it directly does not refresh the view.
   */
  @NonNull
  public List<D> getData() {
    return dataList;
  }

  public void setOnItemClickListener(@Nullable OnItemClickListener<D> onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

}
