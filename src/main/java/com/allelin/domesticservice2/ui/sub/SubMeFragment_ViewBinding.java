/*
 * Connects the ten clickable views in SubMeFragment's layout to its doClick method, and later
 * disconnects them. The constructor looks up each id in the given root view, keeps the view in a
 * field and sets a DebouncingOnClickListener on it. Each listener passes the clicked view to
 * target.doClick, so doClick's switch sees the real id. unbind may run only once: it drops the
 * target, then removes every listener and view reference so the views no longer reach the
 * fragment.
 */
package com.allelin.domesticservice2.ui.sub;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allelin.domesticservice2.R;

public class SubMeFragment_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind, which uses it to tell whether the bindings are
   * still live.
   */
  private SubMeFragment target;

  /**
   * These views are kept only so that unbind can clear their listeners.
   */
  private View idLayLoginView;
  private View idBtnSignView;
  private View idBtnPersonalInfoView;
  private View idBtnTellFriendsView;
  private View idBtnPointsView;
  private View idBtnSuggestionFeedbackView;
  private View idBtnApkUpdateView;
  private View idBtnMoreView;
  private View idBtnModifyPasswordView;
  private View idBtnLogoutView;

  /**
   * Must run on the UI thread. Each findRequiredView call throws when its id is absent from
   * source, and the description string names doClick as the member that needed the view.
   */
  @UiThread
  public SubMeFragment_ViewBinding(final SubMeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.id_lay_login, "method 'doClick'");
    idLayLoginView = view;
    // ButterKnife's debouncing listener ignores further clicks on any debounced view until a
    // re-enable task it posts has run, so a quick double tap reaches doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_sign, "method 'doClick'");
    idBtnSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_personal_info, "method 'doClick'");
    idBtnPersonalInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_tell_friends, "method 'doClick'");
    idBtnTellFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_points, "method 'doClick'");
    idBtnPointsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_suggestion_feedback, "method 'doClick'");
    idBtnSuggestionFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_apk_update, "method 'doClick'");
    idBtnApkUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_more, "method 'doClick'");
    idBtnMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_modify_password, "method 'doClick'");
    idBtnModifyPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_logout, "method 'doClick'");
    idBtnLogoutView = view;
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
    // A second call throws here instead of failing later on the view fields, which are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing each listener releases its anonymous class, which holds the fragment through the
    // final target parameter even after the field is nulled.
    idLayLoginView.setOnClickListener(null);
    idLayLoginView = null;
    idBtnSignView.setOnClickListener(null);
    idBtnSignView = null;
    idBtnPersonalInfoView.setOnClickListener(null);
    idBtnPersonalInfoView = null;
    idBtnTellFriendsView.setOnClickListener(null);
    idBtnTellFriendsView = null;
    idBtnPointsView.setOnClickListener(null);
    idBtnPointsView = null;
    idBtnSuggestionFeedbackView.setOnClickListener(null);
    idBtnSuggestionFeedbackView = null;
    idBtnApkUpdateView.setOnClickListener(null);
    idBtnApkUpdateView = null;
    idBtnMoreView.setOnClickListener(null);
    idBtnMoreView = null;
    idBtnModifyPasswordView.setOnClickListener(null);
    idBtnModifyPasswordView = null;
    idBtnLogoutView.setOnClickListener(null);
    idBtnLogoutView = null;
  }
}
