/*
 * Wires the back icon and the find-new-order button of OrderDoingActivity to its doClick through
 * Butterknife's debouncing listeners, which drop rapid repeated clicks. The views are kept in
 * fields so unbind can remove the listeners and release them together with the activity.
 */
package com.allelin.domesticservice2.ui.order.doing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allelin.domesticservice2.R;

public class OrderDoingActivity_ViewBinding implements Unbinder {
  private OrderDoingActivity target;

  private View view2131296478;

  private View view2131296419;

  @UiThread
  public OrderDoingActivity_ViewBinding(OrderDoingActivity target) {
    // Uses the window's decor view as the root in which both required views are looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDoingActivity_ViewBinding(final OrderDoingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.id_iv_back, "method 'doClick'");
    view2131296478 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_find_new_order, "method 'doClick'");
    view2131296419 = view;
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
    // A second unbind throws, since target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296478.setOnClickListener(null);
    view2131296478 = null;
    view2131296419.setOnClickListener(null);
    view2131296419 = null;
  }
}
