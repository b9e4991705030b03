/*
 * Binds click listeners on the back image and the find-new-order button to
 * OrderDoneActivity.doClick, and removes them on unbind. Both views are looked up as required, so
 * a missing id makes the lookup throw. The listeners extend DebouncingOnClickListener, which drops
 * rapid repeat clicks.
 */
package com.allelin.domesticservice2.ui.order.done;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allelin.domesticservice2.R;

public class OrderDoneActivity_ViewBinding implements Unbinder {
  private OrderDoneActivity target;

  private View view7f090096;

  private View view7f09013a;

  @UiThread
  public OrderDoneActivity_ViewBinding(OrderDoneActivity target) {
    // This constructor searches the whole window's decor view for both ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDoneActivity_ViewBinding(final OrderDoneActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.id_iv_back, "method 'doClick'");
    view7f090096 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_find_new_order, "method 'doClick'");
    view7f09013a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f090096.setOnClickListener(null);
    view7f090096 = null;
    view7f09013a.setOnClickListener(null);
    view7f09013a = null;
  }
}
