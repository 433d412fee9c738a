/*
 * Wires MsgshowActivity's title, time and web-container fields to views found under a root view,
 * and clears them again on unbind. The one-argument constructor searches the activity window's
 * decor view, so it must run after the content view is set.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldatra.wenzhou_citycard.R;

public class MsgshowActivity_ViewBinding implements Unbinder {
  private MsgshowActivity target;

  @UiThread
  public MsgshowActivity_ViewBinding(MsgshowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MsgshowActivity_ViewBinding(MsgshowActivity target, View source) {
    this.target = target;

    // The tv_title field is filled from the view with id tv_titleb; a missing view or one of the
    // wrong type throws instead of leaving the field null.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_titleb, "field 'tv_title'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.ll_web = Utils.findRequiredViewAsType(source, R.id.ll_web, "field 'll_web'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgshowActivity target = this.target;
    // A second unbind throws. The target is nulled before the fields are cleared, so the binding
    // no longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_time = null;
    target.ll_web = null;
  }
}
