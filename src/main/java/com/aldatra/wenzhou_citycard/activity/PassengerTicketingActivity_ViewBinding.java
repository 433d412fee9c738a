/*
 * Butter Knife binding for the ticketing screen: the constructor finds each view in the source,
 * casts it into the activity's field and, for clickable ones, attaches a debouncing listener that
 * forwards to onViewClicked. unbind clears those fields and listeners in one pass and throws if
 * called again. tv_myorder gets only a listener, and the three lines get only fields.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldatra.wenzhou_citycard.R;

public class PassengerTicketingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind nulls it first, which is how a second call is detected.
   */
  private PassengerTicketingActivity target;

  /**
   * Each of these fields keeps a clicked view so unbind can remove its listener.
   */
  private View etStartView;

  private View etTimeView;

  private View etAddressView;

  private View tvQueryView;

  private View tvMyorderView;

  @UiThread
  public PassengerTicketingActivity_ViewBinding(PassengerTicketingActivity target) {
    // With no explicit root, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PassengerTicketingActivity_ViewBinding(final PassengerTicketingActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id fails the binding at once, with a message naming the field and method that
    // needed it.
    view = Utils.findRequiredView(source, R.id.et_start, "field 'et_start' and method 'onViewClicked'");
    target.et_start = Utils.castView(view, R.id.et_start, "field 'et_start'", EditText.class);
    etStartView = view;
    // Debouncing drops rapid repeat taps, so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_time, "field 'et_time' and method 'onViewClicked'");
    target.et_time = Utils.castView(view, R.id.et_time, "field 'et_time'", EditText.class);
    etTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_address, "field 'et_address' and method 'onViewClicked'");
    target.et_address = Utils.castView(view, R.id.et_address, "field 'et_address'", EditText.class);
    etAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The lines are plain View fields, so they need no cast and get no listener.
    target.v_line1 = Utils.findRequiredView(source, R.id.v_line1, "field 'v_line1'");
    target.v_line2 = Utils.findRequiredView(source, R.id.v_line2, "field 'v_line2'");
    target.v_line3 = Utils.findRequiredView(source, R.id.v_line3, "field 'v_line3'");
    view = Utils.findRequiredView(source, R.id.tv_query, "field 'tv_query' and method 'onViewClicked'");
    target.tv_query = Utils.castView(view, R.id.tv_query, "field 'tv_query'", TextView.class);
    tvQueryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // tv_myorder has no field in the activity; only its click listener is kept, so unbind can
    // remove it.
    view = Utils.findRequiredView(source, R.id.tv_myorder, "method 'onViewClicked'");
    tvMyorderView = view;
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
    PassengerTicketingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_start = null;
    target.et_time = null;
    target.et_address = null;
    target.v_line1 = null;
    target.v_line2 = null;
    target.v_line3 = null;
    target.tv_query = null;

    // Removing the listeners drops the views' references to the activity held by the anonymous
    // listeners.
    etStartView.setOnClickListener(null);
    etStartView = null;
    etTimeView.setOnClickListener(null);
    etTimeView = null;
    etAddressView.setOnClickListener(null);
    etAddressView = null;
    tvQueryView.setOnClickListener(null);
    tvQueryView = null;
    tvMyorderView.setOnClickListener(null);
    tvMyorderView = null;
  }
}
