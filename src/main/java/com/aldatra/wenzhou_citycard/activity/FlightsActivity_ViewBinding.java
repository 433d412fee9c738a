/*
 * Looks up four views in a given root view, stores them in fields of a FlightsActivity, and routes
 * clicks on two more views to the activity's onViewClicked through debouncing listeners. The
 * constructor does all lookups and wiring. unbind reverses it by nulling the fields and detaching
 * the listeners, and may run only once per binding.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldatra.wenzhou_citycard.R;

public class FlightsActivity_ViewBinding implements Unbinder {
  private FlightsActivity target;

  private View tvFrontView;

  private View tvNextView;

  @UiThread
  public FlightsActivity_ViewBinding(FlightsActivity target) {
    // With no root given, lookups search the activity window's decor view, covering its whole view
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlightsActivity_ViewBinding(final FlightsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at bind time if the id is absent or the view has another type;
    // the quoted text names the field in that error.
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_details = Utils.findRequiredViewAsType(source, R.id.tv_details, "field 'tv_details'", TextView.class);
    target.tv_nodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tv_nodata'", TextView.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_front, "method 'onViewClicked'");
    // Kept so unbind can later detach this listener.
    tvFrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onViewClicked'");
    tvNextView = view;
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
    FlightsActivity target = this.target;
    // target is nulled below, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_time = null;
    target.tv_details = null;
    target.tv_nodata = null;
    target.rv_list = null;

    // Clearing the listeners drops the anonymous classes' captured reference to the activity.
    tvFrontView.setOnClickListener(null);
    tvFrontView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
