/*
 * Connects FacepayActivity's annotated fields and its click handler to the views in a layout. The
 * constructor looks up each required view, casts it into the activity's field, and installs a
 * debouncing listener that forwards to onViewClicked; unbind later reverses all of it. The
 * ll_withhold and tv_text4 views have no field on the activity and are kept here only so their
 * listeners can be cleared.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldatra.wenzhou_citycard.R;

public class FacepayActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, so a second unbind call sees null and throws.
   */
  private FacepayActivity target;

  /**
   * Each clickable view is held here, apart from the activity fields, so unbind can detach its
   * listener even for views with no matching field.
   */
  private View llUpdateView;

  private View ivRegisterView;

  private View ivCheckView;

  private View llHistoryView;

  private View llWithholdView;

  private View tvText4View;

  @UiThread
  public FacepayActivity_ViewBinding(FacepayActivity target) {
    // With no source view given, the activity window's decor view is searched, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FacepayActivity_ViewBinding(final FacepayActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing from the layout, and the quoted text names the
    // field or method in the error message.
    target.rl_register = Utils.findRequiredViewAsType(source, R.id.rl_register, "field 'rl_register'", RelativeLayout.class);
    target.rl_check = Utils.findRequiredViewAsType(source, R.id.rl_check, "field 'rl_check'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_update, "field 'll_update' and method 'onViewClicked'");
    target.ll_update = Utils.castView(view, R.id.ll_update, "field 'll_update'", LinearLayout.class);
    llUpdateView = view;
    // DebouncingOnClickListener ignores repeat clicks until its posted reset runs on the main
    // thread, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_register, "field 'iv_register' and method 'onViewClicked'");
    target.iv_register = Utils.castView(view, R.id.iv_register, "field 'iv_register'", ImageView.class);
    ivRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_check, "field 'iv_check' and method 'onViewClicked'");
    target.iv_check = Utils.castView(view, R.id.iv_check, "field 'iv_check'", ImageView.class);
    ivCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_history, "field 'll_history' and method 'onViewClicked'");
    target.ll_history = Utils.castView(view, R.id.ll_history, "field 'll_history'", LinearLayout.class);
    llHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    // Only a listener is bound here, because the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.ll_withhold, "method 'onViewClicked'");
    llWithholdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_text4, "method 'onViewClicked'");
    tvText4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FacepayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail fast at the check above.
    this.target = null;

    // Drops the activity's references to the bound views.
    target.rl_register = null;
    target.rl_check = null;
    target.ll_update = null;
    target.iv_register = null;
    target.iv_check = null;
    target.ll_history = null;
    target.tv_status = null;

    // Listeners are removed before the references are dropped, since each anonymous listener holds
    // the activity.
    llUpdateView.setOnClickListener(null);
    llUpdateView = null;
    ivRegisterView.setOnClickListener(null);
    ivRegisterView = null;
    ivCheckView.setOnClickListener(null);
    ivCheckView = null;
    llHistoryView.setOnClickListener(null);
    llHistoryView = null;
    llWithholdView.setOnClickListener(null);
    llWithholdView = null;
    tvText4View.setOnClickListener(null);
    tvText4View = null;
  }
}
