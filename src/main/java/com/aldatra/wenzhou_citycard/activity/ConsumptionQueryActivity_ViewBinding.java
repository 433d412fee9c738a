/*
 * Binds the activity's annotated view fields to the views in its layout and clears them again. The
 * one-argument constructor uses the window's decor view as the root, and the two-argument one
 * looks up each field by id under that root. unbind nulls the same fields and may run only once
 * per binding.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ConsumptionQueryActivity_ViewBinding implements Unbinder {
  private ConsumptionQueryActivity target;

  @UiThread
  public ConsumptionQueryActivity_ViewBinding(ConsumptionQueryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConsumptionQueryActivity_ViewBinding(ConsumptionQueryActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the field's type, naming the
    // field in the message.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.ll_nonetwork = Utils.findRequiredViewAsType(source, R.id.ll_nonetwork, "field 'll_nonetwork'", LinearLayout.class);
    target.tv_netts = Utils.findRequiredViewAsType(source, R.id.tv_netts, "field 'tv_netts'", TextView.class);
    target.iv_noimg = Utils.findRequiredViewAsType(source, R.id.iv_noimg, "field 'iv_noimg'", ImageView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsumptionQueryActivity target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.rv_list = null;
    target.ll_nonetwork = null;
    target.tv_netts = null;
    target.iv_noimg = null;
    target.tv_tips = null;
  }
}
