/*
 * Binds the six view fields of UnfulfilledOrderActivity to views looked up by id, and clears them
 * again on unbind. The constructor fills every field at once, and unbind nulls both the target and
 * the fields, so unbind can run only once.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldatra.wenzhou_citycard.R;

public class UnfulfilledOrderActivity_ViewBinding implements Unbinder {
  private UnfulfilledOrderActivity target;

  @UiThread
  public UnfulfilledOrderActivity_ViewBinding(UnfulfilledOrderActivity target) {
    // With no source view given, the window's decor view is searched, which holds the whole
    // content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnfulfilledOrderActivity_ViewBinding(UnfulfilledOrderActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the field's type, failing with the quoted
    // field name when the view is missing.
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.rl_nfctips = Utils.findRequiredViewAsType(source, R.id.rl_nfctips, "field 'rl_nfctips'", RelativeLayout.class);
    target.iv_animtip = Utils.findRequiredViewAsType(source, R.id.iv_animtip, "field 'iv_animtip'", ImageView.class);
    target.ll_nonetwork = Utils.findRequiredViewAsType(source, R.id.ll_nonetwork, "field 'll_nonetwork'", LinearLayout.class);
    target.iv_noimg = Utils.findRequiredViewAsType(source, R.id.iv_noimg, "field 'iv_noimg'", ImageView.class);
    target.tv_netts = Utils.findRequiredViewAsType(source, R.id.tv_netts, "field 'tv_netts'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnfulfilledOrderActivity target = this.target;
    // A second unbind finds the target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_list = null;
    target.rl_nfctips = null;
    target.iv_animtip = null;
    target.ll_nonetwork = null;
    target.iv_noimg = null;
    target.tv_netts = null;
  }
}
