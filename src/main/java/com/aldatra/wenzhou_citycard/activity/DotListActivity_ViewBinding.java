/*
 * Looks up the search box and list views under the given root, the window's decor view by default,
 * and assigns them to the activity's fields; unbind clears both and throws if called a second
 * time.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldatra.wenzhou_citycard.R;

public class DotListActivity_ViewBinding implements Unbinder {
  private DotListActivity target;

  @UiThread
  public DotListActivity_ViewBinding(DotListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DotListActivity_ViewBinding(DotListActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws here, with the field name in the message.
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.et_serch = Utils.findRequiredViewAsType(source, R.id.et_serch, "field 'et_serch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DotListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_list = null;
    target.et_serch = null;
  }
}
