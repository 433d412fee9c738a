/*
 * Connects UserinfoActivity's phone text and three clickable views to its layout and undoes this
 * in unbind. All three clicks go to target.onViewClicked through debouncing listeners. unbind may
 * run only once.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldatra.wenzhou_citycard.R;

public class UserinfoActivity_ViewBinding implements Unbinder {
  private UserinfoActivity target;

  private View llMobileView;

  private View llPasswordView;

  private View btnExitView;

  @UiThread
  public UserinfoActivity_ViewBinding(UserinfoActivity target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserinfoActivity_ViewBinding(final UserinfoActivity target, View source) {
    this.target = target;

    View view;
    // Throws if tv_phone is missing from the layout or is not a TextView.
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_mobile, "method 'onViewClicked'");
    llMobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_password, "method 'onViewClicked'");
    llPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // btn_exit shares the one handler, which tells the three views apart by the clicked view.
    view = Utils.findRequiredView(source, R.id.btn_exit, "method 'onViewClicked'");
    btnExitView = view;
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
    UserinfoActivity target = this.target;
    // A second unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_phone = null;

    llMobileView.setOnClickListener(null);
    llMobileView = null;
    llPasswordView.setOnClickListener(null);
    llPasswordView = null;
    btnExitView.setOnClickListener(null);
    btnExitView = null;
  }
}

