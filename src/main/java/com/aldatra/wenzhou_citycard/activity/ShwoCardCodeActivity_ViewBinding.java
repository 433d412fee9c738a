/*
 * Wires ShwoCardCodeActivity to its layout. It finds the QR image, the refresh text and icon, and
 * the tips text in the given root, casting each to its expected type. tv_refresh is both a field
 * and the click target, sending debounced clicks to onViewClicked. unbind nulls every field and
 * removes the listener, and may run only once.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldatra.wenzhou_citycard.R;

public class ShwoCardCodeActivity_ViewBinding implements Unbinder {
  private ShwoCardCodeActivity target;

  private View tvRefreshView;

  @UiThread
  public ShwoCardCodeActivity_ViewBinding(ShwoCardCodeActivity target) {
    // The activity's decor view is the root searched when no other root is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShwoCardCodeActivity_ViewBinding(final ShwoCardCodeActivity target, View source) {
    this.target = target;

    View view;
    target.iv_code = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'iv_code'", ImageView.class);
    // One lookup serves both the field and the click handler, so the same view is kept in
    // tvRefreshView for unbinding.
    view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'tv_refresh' and method 'onViewClicked'");
    target.tv_refresh = Utils.castView(view, R.id.tv_refresh, "field 'tv_refresh'", TextView.class);
    tvRefreshView = view;
    // The debouncing listener ignores rapid repeat taps on top of the activity disabling the
    // button itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.iv_refresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'iv_refresh'", ImageView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShwoCardCodeActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_code = null;
    target.tv_refresh = null;
    target.iv_refresh = null;
    target.tv_tips = null;

    // The click listener is removed so the view no longer refers back to the activity after
    // unbinding.
    tvRefreshView.setOnClickListener(null);
    tvRefreshView = null;
  }
}
