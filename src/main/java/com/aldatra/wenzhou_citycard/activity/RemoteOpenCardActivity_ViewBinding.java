package com.aldatra.wenzhou_citycard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldatra.wenzhou_citycard.R;

public class RemoteOpenCardActivity_ViewBinding implements Unbinder {
  private RemoteOpenCardActivity target;

  private View view7f0800e8;

  private View view7f0800c1;

  @UiThread
  public RemoteOpenCardActivity_ViewBinding(RemoteOpenCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemoteOpenCardActivity_ViewBinding(final RemoteOpenCardActivity target, View source) {
    this.target = target;

    View view;
    // Each row is bound both as a field and as a click target. The view is kept so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.ll_getcard, "field 'll_getcard' and method 'onViewClicked'");
    target.ll_getcard = Utils.castView(view, R.id.ll_getcard, "field 'll_getcard'", LinearLayout.class);
    view7f0800e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The layout must contain ll_cardtype and ll_getcard; findRequiredView and castView throw
    // otherwise.
    view = Utils.findRequiredView(source, R.id.ll_cardtype, "field 'll_cardtype' and method 'onViewClicked'");
    target.ll_cardtype = Utils.castView(view, R.id.ll_cardtype, "field 'll_cardtype'", LinearLayout.class);
    view7f0800c1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RemoteOpenCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind throws before any listener is touched.
    this.target = null;

    target.ll_getcard = null;
    target.ll_cardtype = null;

    // Listeners are removed before the fields are dropped, so no click reaches the released
    // activity.
    view7f0800e8.setOnClickListener(null);
    view7f0800e8 = null;
    view7f0800c1.setOnClickListener(null);
    view7f0800c1 = null;
  }
}
