/*
 * Connects the five @BindView fields of CardOrderListActivity to their views and clears them
 * again. The constructor looks up each id under the source view, fails if one is absent or of
 * another type, and writes it into the activity; unbind sets the fields back to null. The
 * single-argument form searches from the activity window's decor view, so the content view must
 * already be set.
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

public class CardOrderListActivity_ViewBinding implements Unbinder {
  private CardOrderListActivity target;

  @UiThread
  public CardOrderListActivity_ViewBinding(CardOrderListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardOrderListActivity_ViewBinding(CardOrderListActivity target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.ll_nonetwork = Utils.findRequiredViewAsType(source, R.id.ll_nonetwork, "field 'll_nonetwork'", LinearLayout.class);
    target.tv_netts = Utils.findRequiredViewAsType(source, R.id.tv_netts, "field 'tv_netts'", TextView.class);
    target.iv_noimg = Utils.findRequiredViewAsType(source, R.id.iv_noimg, "field 'iv_noimg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardOrderListActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.rv_list = null;
    target.ll_nonetwork = null;
    target.tv_netts = null;
    target.iv_noimg = null;
  }
}
