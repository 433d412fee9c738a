/*
 * Binds a CompensateOrderActivity's NFC tips layout and animated tip image by id from the window's
 * decor view, with no click handlers. unbind clears both fields.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldatra.wenzhou_citycard.R;

public class CompensateOrderActivity_ViewBinding implements Unbinder {
  private CompensateOrderActivity target;

  @UiThread
  public CompensateOrderActivity_ViewBinding(CompensateOrderActivity target) {
    // The content view must already be set, as both lookups are required and search the decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompensateOrderActivity_ViewBinding(CompensateOrderActivity target, View source) {
    this.target = target;

    target.rl_nfctips = Utils.findRequiredViewAsType(source, R.id.rl_nfctips, "field 'rl_nfctips'", RelativeLayout.class);
    target.iv_animtip = Utils.findRequiredViewAsType(source, R.id.iv_animtip, "field 'iv_animtip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompensateOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first turns a second unbind into the IllegalStateException above.
    this.target = null;

    target.rl_nfctips = null;
    target.iv_animtip = null;
  }
}
