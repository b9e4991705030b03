/*
 * Helper that gives a RecyclerView a vertical, non-reversed LinearLayoutManager, making it scroll
 * and stack rows like a plain list.
 */
package com.allelin.domesticservice2.view.recyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class RecyclerViewUtil {

  public static void setLikeListView(@NonNull RecyclerView recyclerView) {
    Context context = recyclerView.getContext();
    recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
  }

}
