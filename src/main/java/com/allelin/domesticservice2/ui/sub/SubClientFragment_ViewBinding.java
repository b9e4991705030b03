/*
 * Connects three views of the fragment's layout to SubClientFragment.doClick when constructed, and
 * detaches them in unbind. Each view is looked up as required, kept in its own field, and given a
 * debouncing listener that passes the tapped view to doClick. unbind clears the target, removes
 * the three listeners and drops the view references, and a second call throws.
 */
package com.allelin.domesticservice2.ui.sub;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allelin.domesticservice2.R;

public class SubClientFragment_ViewBinding implements Unbinder {
  private SubClientFragment target;

  private View view2131296559;

  private View view2131296311;

  private View view2131296445;

  @UiThread
  public SubClientFragment_ViewBinding(final SubClientFragment target, View source) {
    this.target = target;

    View view;
    // The lookup fails when the id is missing from the source view, naming doClick in its message.
    view = Utils.findRequiredView(source, R.id.id_ll_sort, "method 'doClick'");
    view2131296559 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAdd, "method 'doClick'");
    view2131296311 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_select_city, "method 'doClick'");
    view2131296445 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296559.setOnClickListener(null);
    view2131296559 = null;
    view2131296311.setOnClickListener(null);
    view2131296311 = null;
    view2131296445.setOnClickListener(null);
    view2131296445 = null;
  }
}
