/*
 * Binds the home screen's views to a HomeFragment and routes their clicks back to it. The
 * constructor looks up two views by id and stores them in the fragment's fields. It then finds
 * nineteen clickable views, keeps each one in a field here, and attaches a debouncing listener
 * that forwards the tapped view to the fragment's single onClick method, which tells the views
 * apart by id. unbind reverses all of this. It must be called at most once, after the constructor,
 * and it detaches every listener and clears the fragment's references.
 */
package com.aldatra.wenzhou_citycard.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldatra.wenzhou_citycard.R;
import com.sunfusheng.marqueeview.MarqueeView;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled and whose onClick receives taps. It is set to null by
   * unbind, and that null is how a second unbind is detected.
   */
  private HomeFragment target;

  /**
   * Each View field below holds one clickable view only so that unbind can later remove its
   * listener.
   */
  private View llQcodeView;

  private View llCardlistView;

  private View llInvoiceView;

  private View llBt1View;

  private View llBt2View;

  private View llBt3View;

  private View llBt4View;

  private View llBt5View;

  private View llBt6View;

  private View llBt7View;

  private View llBt8View;

  private View rlSellticketView;

  private View rlCharteredcarView;

  private View rlTimetableView;

  private View rlNearbyView;

  private View rlRealtimequeryView;

  private View rlRechargenetworkView;

  private View rlWheregoingView;

  private View llFaceView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // One scratch variable is reused for each lookup. Each found view is then copied into its own
    // field before the next lookup replaces it.
    View view;
    // mv_text is cast to MarqueeView and mBanner to Banner. A view of another type under these ids
    // fails here rather than later in the fragment.
    target.mv_text = Utils.findRequiredViewAsType(source, R.id.mv_text, "field 'mv_text'", MarqueeView.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    view = Utils.findRequiredView(source, R.id.ll_qcode, "method 'onClick'");
    llQcodeView = view;
    // DebouncingOnClickListener drops rapid repeat taps. The tapped view itself is passed on, so
    // HomeFragment.onClick must switch on clicked.getId(), for example R.id.ll_qcode for this
    // view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cardlist, "method 'onClick'");
    llCardlistView = view;
    // Same forwarding pattern as above. Every listener in this constructor calls the same target
    // method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_invoice, "method 'onClick'");
    llInvoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bt1, "method 'onClick'");
    llBt1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bt2, "method 'onClick'");
    llBt2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bt3, "method 'onClick'");
    llBt3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bt4, "method 'onClick'");
    llBt4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bt5, "method 'onClick'");
    llBt5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bt6, "method 'onClick'");
    llBt6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bt7, "method 'onClick'");
    llBt7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bt8, "method 'onClick'");
    llBt8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sellticket, "method 'onClick'");
    rlSellticketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_charteredcar, "method 'onClick'");
    rlCharteredcarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_timetable, "method 'onClick'");
    rlTimetableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_nearby, "method 'onClick'");
    rlNearbyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_realtimequery, "method 'onClick'");
    rlRealtimequeryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_rechargenetwork, "method 'onClick'");
    rlRechargenetworkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wheregoing, "method 'onClick'");
    rlWheregoingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // ll_face is the last binding. A view added to the layout needs a field, a lookup here and a
    // matching release in unbind.
    view = Utils.findRequiredView(source, R.id.ll_face, "method 'onClick'");
    llFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that a repeated call is rejected even if a later
    // step fails.
    this.target = null;

    // The fragment's view fields are nulled so they no longer point into the released hierarchy.
    target.mv_text = null;
    target.mBanner = null;

    // Each listener is removed before its field is cleared. The listener captures the fragment, so
    // leaving it set would keep the fragment reachable through the view.
    llQcodeView.setOnClickListener(null);
    llQcodeView = null;
    llCardlistView.setOnClickListener(null);
    llCardlistView = null;
    llInvoiceView.setOnClickListener(null);
    llInvoiceView = null;
    llBt1View.setOnClickListener(null);
    llBt1View = null;
    llBt2View.setOnClickListener(null);
    llBt2View = null;
    llBt3View.setOnClickListener(null);
    llBt3View = null;
    llBt4View.setOnClickListener(null);
    llBt4View = null;
    llBt5View.setOnClickListener(null);
    llBt5View = null;
    llBt6View.setOnClickListener(null);
    llBt6View = null;
    llBt7View.setOnClickListener(null);
    llBt7View = null;
    llBt8View.setOnClickListener(null);
    llBt8View = null;
    rlSellticketView.setOnClickListener(null);
    rlSellticketView = null;
    rlCharteredcarView.setOnClickListener(null);
    rlCharteredcarView = null;
    rlTimetableView.setOnClickListener(null);
    rlTimetableView = null;
    rlNearbyView.setOnClickListener(null);
    rlNearbyView = null;
    rlRealtimequeryView.setOnClickListener(null);
    rlRealtimequeryView = null;
    rlRechargenetworkView.setOnClickListener(null);
    rlRechargenetworkView = null;
    rlWheregoingView.setOnClickListener(null);
    rlWheregoingView = null;
    llFaceView.setOnClickListener(null);
    llFaceView = null;
  }
}
