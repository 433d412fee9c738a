/*
 * Fills BuildingActivity's tv_tis and tv_text from a root view and clears them on unbind; there
 * are no click listeners to attach or remove.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldatra.wenzhou_citycard.R;

public class BuildingActivity_ViewBinding implements Unbinder {
  private BuildingActivity target;

  @UiThread
  public BuildingActivity_ViewBinding(BuildingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuildingActivity_ViewBinding(BuildingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the field, if the id is missing or has another view
    // type, instead of leaving the field null.
    target.tv_tis = Utils.findRequiredViewAsType(source, R.id.tv_tis, "field 'tv_tis'", TextView.class);
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuildingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_tis = null;
    target.tv_text = null;
  }
}
