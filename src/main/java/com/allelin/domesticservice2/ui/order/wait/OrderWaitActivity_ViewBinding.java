/*
 * Butter Knife binding for OrderWaitActivity. The constructor looks up the back and find-new-order
 * views in the given root and sends their clicks to target.doClick through
 * DebouncingOnClickListener. unbind clears the target and both listeners.
 */
package com.allelin.domesticservice2.ui.order.wait;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allelin.domesticservice2.R;

public class OrderWaitActivity_ViewBinding implements Unbinder {
  private OrderWaitActivity target;

  private View view2131296478;

  private View view2131296419;

  @UiThread
  public OrderWaitActivity_ViewBinding(OrderWaitActivity target) {
    // The one-argument form binds against the activity's decor view, so both ids are searched for
    // across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderWaitActivity_ViewBinding(final OrderWaitActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source; the string describes the binding
    // in that error.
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
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296478.setOnClickListener(null);
    view2131296478 = null;
    view2131296419.setOnClickListener(null);
    view2131296419 = null;
  }
}
