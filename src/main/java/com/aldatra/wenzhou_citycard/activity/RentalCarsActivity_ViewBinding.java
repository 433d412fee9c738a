/*
 * Binds RentalCarsActivity's lrl_view field to the view with that id, failing when the view is
 * missing or is not a LinedRelativeLayout. unbind clears the field again and throws if it is
 * called a second time.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.widget.LinedRelativeLayout;

public class RentalCarsActivity_ViewBinding implements Unbinder {
  private RentalCarsActivity target;

  @UiThread
  public RentalCarsActivity_ViewBinding(RentalCarsActivity target) {
    // The one-argument form searches the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RentalCarsActivity_ViewBinding(RentalCarsActivity target, View source) {
    this.target = target;

    target.lrl_view = Utils.findRequiredViewAsType(source, R.id.lrl_view, "field 'lrl_view'", LinedRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RentalCarsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind throw.
    this.target = null;

    target.lrl_view = null;
  }
}
