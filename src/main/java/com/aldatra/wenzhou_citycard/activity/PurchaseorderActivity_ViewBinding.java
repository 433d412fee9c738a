/*
 * Connects PurchaseorderActivity's fields and clicks to its layout and later disconnects them. The
 * constructor looks up twenty required views into the activity's fields. It also wires five views
 * to target.onViewClicked through debouncing listeners and keeps each of those views in a field.
 * unbind nulls the target, every bound field and the click views, and removes the listeners. It
 * works once; a second call throws IllegalStateException.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldatra.wenzhou_citycard.R;

public class PurchaseorderActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. Null here means the bindings are already cleared.
   */
  private PurchaseorderActivity target;

  /**
   * The click views are kept so unbind can remove their listeners.
   */
  private View tvPurchaseView;

  private View tvSelectView;

  private View tvQueryView;

  private View tvWxView;

  private View tvZfbView;

  @UiThread
  public PurchaseorderActivity_ViewBinding(PurchaseorderActivity target) {
    // The window's decor view is used as the root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PurchaseorderActivity_ViewBinding(final PurchaseorderActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is of another type. The quoted text names the field
    // in that error.
    target.tv_details = Utils.findRequiredViewAsType(source, R.id.tv_details, "field 'tv_details'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_start = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tv_start'", TextView.class);
    target.tv_end = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tv_end'", TextView.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.tv_orderall = Utils.findRequiredViewAsType(source, R.id.tv_orderall, "field 'tv_orderall'", TextView.class);
    target.ll_order = Utils.findRequiredViewAsType(source, R.id.ll_order, "field 'll_order'", LinearLayout.class);
    target.ll_editmobile = Utils.findRequiredViewAsType(source, R.id.ll_editmobile, "field 'll_editmobile'", LinearLayout.class);
    target.ll_ordershow = Utils.findRequiredViewAsType(source, R.id.ll_ordershow, "field 'll_ordershow'", LinearLayout.class);
    target.et_mobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'et_mobile'", EditText.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_num = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'et_num'", EditText.class);
    target.tv_priceall = Utils.findRequiredViewAsType(source, R.id.tv_priceall, "field 'tv_priceall'", TextView.class);
    target.tv_show1 = Utils.findRequiredViewAsType(source, R.id.tv_show1, "field 'tv_show1'", TextView.class);
    target.tv_show2 = Utils.findRequiredViewAsType(source, R.id.tv_show2, "field 'tv_show2'", TextView.class);
    target.tv_show3 = Utils.findRequiredViewAsType(source, R.id.tv_show3, "field 'tv_show3'", TextView.class);
    target.tv_show4 = Utils.findRequiredViewAsType(source, R.id.tv_show4, "field 'tv_show4'", TextView.class);
    target.tv_show5 = Utils.findRequiredViewAsType(source, R.id.tv_show5, "field 'tv_show5'", TextView.class);
    // Only a click is bound here, so the view is not cast. The quoted text names the handler in
    // the error.
    view = Utils.findRequiredView(source, R.id.tv_purchase, "method 'onViewClicked'");
    tvPurchaseView = view;
    // The debouncing listener ignores a repeat tap that comes before the first one is handled, so
    // onViewClicked runs once per quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All five views share this handler. The clicked view is passed along, so onViewClicked
        // can tell them apart by id.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select, "method 'onViewClicked'");
    tvSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_query, "method 'onViewClicked'");
    tvQueryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wx, "method 'onViewClicked'");
    tvWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zfb, "method 'onViewClicked'");
    tvZfbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseorderActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later call fails the guard above.
    this.target = null;

    target.tv_details = null;
    target.tv_date = null;
    target.tv_time = null;
    target.tv_price = null;
    target.tv_start = null;
    target.tv_end = null;
    target.rv_list = null;
    target.tv_orderall = null;
    target.ll_order = null;
    target.ll_editmobile = null;
    target.ll_ordershow = null;
    target.et_mobile = null;
    target.et_name = null;
    target.et_num = null;
    target.tv_priceall = null;
    target.tv_show1 = null;
    target.tv_show2 = null;
    target.tv_show3 = null;
    target.tv_show4 = null;
    target.tv_show5 = null;

    // Removing the listeners drops the views' references to closures that hold the activity.
    tvPurchaseView.setOnClickListener(null);
    tvPurchaseView = null;
    tvSelectView.setOnClickListener(null);
    tvSelectView = null;
    tvQueryView.setOnClickListener(null);
    tvQueryView = null;
    tvWxView.setOnClickListener(null);
    tvWxView = null;
    tvZfbView.setOnClickListener(null);
    tvZfbView = null;
  }
}

