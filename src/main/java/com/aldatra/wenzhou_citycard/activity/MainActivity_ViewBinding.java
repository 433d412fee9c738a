/*
 * Binds the tab host and the scan button of MainActivity from the window's decor view, throwing
 * IllegalStateException if either id is missing or has the wrong type. unbind nulls both fields
 * and clears target, so a second call throws "Bindings already cleared."
 */
package com.aldatra.wenzhou_citycard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldatra.wenzhou_citycard.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the decor view as the root for lookups, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mTabHost = Utils.findRequiredViewAsType(source, R.id.act_main_ftb, "field 'mTabHost'", FragmentTabHost.class);
    target.iv_saoma = Utils.findRequiredViewAsType(source, R.id.iv_saoma, "field 'iv_saoma'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabHost = null;
    target.iv_saoma = null;
  }
}
