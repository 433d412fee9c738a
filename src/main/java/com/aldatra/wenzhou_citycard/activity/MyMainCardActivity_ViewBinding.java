/*
 * Binds MyMainCardActivity's card type, card number and status text views by id from a root view,
 * and clears them on unbind. The one-argument constructor searches the window's decor view, so it
 * must run after setContentView.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldatra.wenzhou_citycard.R;

public class MyMainCardActivity_ViewBinding implements Unbinder {
  private MyMainCardActivity target;

  @UiThread
  public MyMainCardActivity_ViewBinding(MyMainCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyMainCardActivity_ViewBinding(MyMainCardActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not a TextView, so a layout change
    // fails at bind time rather than later.
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_cardnum = Utils.findRequiredViewAsType(source, R.id.tv_cardnum, "field 'tv_cardnum'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMainCardActivity target = this.target;
    // Guards against a second unbind. The target is cleared first, so any further call fails at
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_type = null;
    target.tv_cardnum = null;
    target.tv_status = null;
  }
}
