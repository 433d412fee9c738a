/*
 * Wires SelectPersonActivity to its layout. It looks up rv_list and tv_next in the given root
 * view, and sends tv_next clicks through a DebouncingOnClickListener to onViewClicked. unbind
 * clears the field and the listener again, and may be called only once.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldatra.wenzhou_citycard.R;

public class SelectPersonActivity_ViewBinding implements Unbinder {
  private SelectPersonActivity target;

  private View tvNextView;

  @UiThread
  public SelectPersonActivity_ViewBinding(SelectPersonActivity target) {
    // With no root given, the activity's decor view is the root searched for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPersonActivity_ViewBinding(final SelectPersonActivity target, View source) {
    this.target = target;

    View view;
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onViewClicked'");
    tvNextView = view;
    // The debouncing listener drops clicks that come too quickly after one another, so a double
    // tap does not post the event twice.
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
    SelectPersonActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_list = null;

    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
