/*
 * Binds and clears the five annotated view fields of QueryCarOrderActivity. The constructor finds
 * each view by id under a source view, which by default is the window's decor view, and unbind
 * sets every field back to null. Utils.findRequiredViewAsType requires each view to exist with the
 * given type, and the quoted text names the field for its failure message.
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

public class QueryCarOrderActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields were bound; unbind sets it to null.
   */
  private QueryCarOrderActivity target;

  @UiThread
  public QueryCarOrderActivity_ViewBinding(QueryCarOrderActivity target) {
    // Searches the whole window, so the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QueryCarOrderActivity_ViewBinding(QueryCarOrderActivity target, View source) {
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
    QueryCarOrderActivity target = this.target;
    // unbind works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.rv_list = null;
    target.ll_nonetwork = null;
    target.tv_netts = null;
    target.iv_noimg = null;
  }
}
