/*
 * Wires MainActivity's four tab containers to its onTabClick method and undoes the wiring in
 * unbind. Each view is found under the source view, required to exist, given a debouncing click
 * listener that forwards the clicked view, and stored in a field. unbind clears the target and
 * every stored listener, and it may run only once per binder.
 */
package com.allelin.domesticservice2.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allelin.domesticservice2.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View view2131296569;

  private View view2131296570;

  private View view2131296567;

  private View view2131296568;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // With no source given, the search for the tab views starts at the window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is not under source; the string names the bound method for that error
    // message.
    view = Utils.findRequiredView(source, R.id.id_tab_order, "method 'onTabClick'");
    view2131296569 = view;
    // DebouncingOnClickListener drops clicks that follow too closely after one it just handled, so
    // a quick double tap reaches onTabClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTabClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_tab_shangye, "method 'onTabClick'");
    view2131296570 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTabClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_tab_client, "method 'onTabClick'");
    view2131296567 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTabClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_tab_me, "method 'onTabClick'");
    view2131296568 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTabClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind fails here, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    // Removing the listeners releases the anonymous classes that hold the target activity, and
    // nulling the fields lets the views themselves go.
    view2131296569.setOnClickListener(null);
    view2131296569 = null;
    view2131296570.setOnClickListener(null);
    view2131296570 = null;
    view2131296567.setOnClickListener(null);
    view2131296567 = null;
    view2131296568.setOnClickListener(null);
    view2131296568 = null;
  }
}
