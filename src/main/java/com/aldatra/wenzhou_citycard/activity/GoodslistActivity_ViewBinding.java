/*
 * Binds GoodslistActivity's four view fields from a root view and clears them on unbind; no click
 * listeners are set, so unbind only nulls fields and throws on a second call.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldatra.wenzhou_citycard.R;

public class GoodslistActivity_ViewBinding implements Unbinder {
  private GoodslistActivity target;

  @UiThread
  public GoodslistActivity_ViewBinding(GoodslistActivity target) {
    // With only the activity given, the window's decor view is the root, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodslistActivity_ViewBinding(GoodslistActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has a different type.
    target.rl_list = Utils.findRequiredViewAsType(source, R.id.rl_list, "field 'rl_list'", RecyclerView.class);
    target.ll_nonetwork = Utils.findRequiredViewAsType(source, R.id.ll_nonetwork, "field 'll_nonetwork'", LinearLayout.class);
    target.tv_netts = Utils.findRequiredViewAsType(source, R.id.tv_netts, "field 'tv_netts'", TextView.class);
    target.iv_noimg = Utils.findRequiredViewAsType(source, R.id.iv_noimg, "field 'iv_noimg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodslistActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_list = null;
    target.ll_nonetwork = null;
    target.tv_netts = null;
    target.iv_noimg = null;
  }
}
