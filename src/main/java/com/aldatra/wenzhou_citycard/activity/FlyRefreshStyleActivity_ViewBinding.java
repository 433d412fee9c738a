/*
 * Binds three no-network views (a layout, a text view and an image) from a root view into fields
 * of a FlyRefreshStyleActivity, with no click handling. unbind nulls those fields and works only
 * once.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldatra.wenzhou_citycard.R;

public class FlyRefreshStyleActivity_ViewBinding implements Unbinder {
  private FlyRefreshStyleActivity target;

  @UiThread
  public FlyRefreshStyleActivity_ViewBinding(FlyRefreshStyleActivity target) {
    // Without an explicit root, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlyRefreshStyleActivity_ViewBinding(FlyRefreshStyleActivity target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is missing or the view is of the wrong type.
    target.ll_nonetwork = Utils.findRequiredViewAsType(source, R.id.ll_nonetwork, "field 'll_nonetwork'", LinearLayout.class);
    target.tv_netts = Utils.findRequiredViewAsType(source, R.id.tv_netts, "field 'tv_netts'", TextView.class);
    target.iv_noimg = Utils.findRequiredViewAsType(source, R.id.iv_noimg, "field 'iv_noimg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlyRefreshStyleActivity target = this.target;
    // A repeated unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_nonetwork = null;
    target.tv_netts = null;
    target.iv_noimg = null;
  }
}
