/*
 * Binds IdentityShowActivity's two TextViews and its close button to views looked up in a source
 * view. It routes close-button clicks to the activity's onClick handler. unbind reverses all of
 * this, and can run only once per binding.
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

public class IdentityShowActivity_ViewBinding implements Unbinder {
  private IdentityShowActivity target;

  private View btnCloseView;

  @UiThread
  public IdentityShowActivity_ViewBinding(IdentityShowActivity target) {
    // With no source view given, lookups search the activity's whole window through its decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdentityShowActivity_ViewBinding(final IdentityShowActivity target, View source) {
    this.target = target;

    View view;
    target.tv_idno = Utils.findRequiredViewAsType(source, R.id.tv_idno, "field 'tv_idno'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    btnCloseView = view;
    // The debouncing listener drops rapid repeat taps before forwarding the clicked view to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IdentityShowActivity target = this.target;
    // A cleared target marks this binding as already unbound, so a second unbind call throws
    // instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_idno = null;
    target.tv_name = null;

    // Detaching the listener drops the anonymous class's reference to the target.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
