/*
 * Binds the three TextView fields of UpdataActivity by id when constructed and nulls them on
 * unbind, which can run only once.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldatra.wenzhou_citycard.R;

public class UpdataActivity_ViewBinding implements Unbinder {
  private UpdataActivity target;

  @UiThread
  public UpdataActivity_ViewBinding(UpdataActivity target) {
    // Without a source view, lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdataActivity_ViewBinding(UpdataActivity target, View source) {
    this.target = target;

    // A view that is missing or of another type fails the lookup, with the quoted field name in
    // the error.
    target.tv_current = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tv_current'", TextView.class);
    target.tv_newest = Utils.findRequiredViewAsType(source, R.id.tv_newest, "field 'tv_newest'", TextView.class);
    target.tv_updata = Utils.findRequiredViewAsType(source, R.id.tv_updata, "field 'tv_updata'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdataActivity target = this.target;
    // Unbinding again finds the target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_current = null;
    target.tv_newest = null;
    target.tv_updata = null;
  }
}
