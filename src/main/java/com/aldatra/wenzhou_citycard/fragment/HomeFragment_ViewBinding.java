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

/**
 * Binds HomeFragment's marquee and banner fields and hooks every clickable row to target.onClick,
 * so that method must switch on the view id to tell the rows apart.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the binding as released, so a second unbind throws.
   */
  private HomeFragment target;

  /**
   * Each clicked view is kept so unbind can remove its listener again.
   */
  private View view7f082d22;

  private View view7f082d20;

  private View view7f082d24;

  private View view7f082d3d;

  private View view7f082d2a;

  private View view7f082d3e;

  private View view7f082d2b;

  private View view7f082d40;

  private View view7f082d2c;

  private View view7f082d41;

  private View view7f082d2d;

  private View view7f082d42;

  private View view7f082d2e;

  private View view7f082d43;

  private View view7f082d36;

  private View view7f082d38;

  private View view7f082d3a;

  private View view7f082d3c;

  private View view7f082d3b;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.mv_text = Utils.findRequiredViewAsType(source, R.id.mv_text, "field 'mv_text'", MarqueeView.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    view = Utils.findRequiredView(source, R.id.ll_qcode, "method 'onClick'");
    view7f082d22 = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances and re-enables it
    // by posting to the main thread. Rapid taps, even on two different rows, therefore reach
    // onClick only once per frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cardlist, "method 'onClick'");
    view7f082d20 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_invoice, "method 'onClick'");
    view7f082d24 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bt1, "method 'onClick'");
    view7f082d3d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bt2, "method 'onClick'");
    view7f082d2a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bt3, "method 'onClick'");
    view7f082d3e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bt4, "method 'onClick'");
    view7f082d2b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bt5, "method 'onClick'");
    view7f082d40 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bt6, "method 'onClick'");
    view7f082d2c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bt7, "method 'onClick'");
    view7f082d41 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bt8, "method 'onClick'");
    view7f082d2d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sellticket, "method 'onClick'");
    view7f082d42 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_charteredcar, "method 'onClick'");
    view7f082d2e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_timetable, "method 'onClick'");
    view7f082d43 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_nearby, "method 'onClick'");
    view7f082d36 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_realtimequery, "method 'onClick'");
    view7f082d38 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_rechargenetwork, "method 'onClick'");
    view7f082d3a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wheregoing, "method 'onClick'");
    view7f082d3c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_face, "method 'onClick'");
    view7f082d3b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Removes the listeners and clears the fields so the fragment and its views can be collected
   * once the view is gone. Overrides must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so a repeated call fails the check above instead
    // of clearing things twice.
    this.target = null;

    target.mv_text = null;
    target.mBanner = null;

    // The anonymous listeners hold target, so any view left with its listener keeps the fragment
    // reachable.
    view7f082d22.setOnClickListener(null);
    view7f082d22 = null;
    view7f082d20.setOnClickListener(null);
    view7f082d20 = null;
    view7f082d24.setOnClickListener(null);
    view7f082d24 = null;
    view7f082d3d.setOnClickListener(null);
    view7f082d3d = null;
    view7f082d2a.setOnClickListener(null);
    view7f082d2a = null;
    view7f082d3e.setOnClickListener(null);
    view7f082d3e = null;
    view7f082d2b.setOnClickListener(null);
    view7f082d2b = null;
    view7f082d40.setOnClickListener(null);
    view7f082d40 = null;
    view7f082d2c.setOnClickListener(null);
    view7f082d2c = null;
    view7f082d41.setOnClickListener(null);
    view7f082d41 = null;
    view7f082d2d.setOnClickListener(null);
    view7f082d2d = null;
    view7f082d42.setOnClickListener(null);
    view7f082d42 = null;
    view7f082d2e.setOnClickListener(null);
    view7f082d2e = null;
    view7f082d43.setOnClickListener(null);
    view7f082d43 = null;
    view7f082d36.setOnClickListener(null);
    view7f082d36 = null;
    view7f082d38.setOnClickListener(null);
    view7f082d38 = null;
    view7f082d3a.setOnClickListener(null);
    view7f082d3a = null;
    view7f082d3c.setOnClickListener(null);
    view7f082d3c = null;
    view7f082d3b.setOnClickListener(null);
    view7f082d3b = null;
  }
}
