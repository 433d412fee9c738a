/*
 * Connects AddcardActivity to its views: the constructor fills et_cardnum and routes submit-button
 * taps to onViewClicked through a debouncing listener. unbind undoes this once, clearing both the
 * field and the listener.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldatra.wenzhou_citycard.R;

public class AddcardActivity_ViewBinding implements Unbinder {
  private AddcardActivity target;

  private View btSubmit;

  @UiThread
  public AddcardActivity_ViewBinding(AddcardActivity target) {
    // Uses the window's decor view as the root to search, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddcardActivity_ViewBinding(final AddcardActivity target, View source) {
    this.target = target;

    target.et_cardnum = Utils.findRequiredViewAsType(source, R.id.et_cardnum, "field 'et_cardnum'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt_submit, "method 'onViewClicked'");
    btSubmit = view;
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
    AddcardActivity target = this.target;
    // A second unbind throws instead of doing nothing, because target is nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_cardnum = null;

    btSubmit.setOnClickListener(null);
    btSubmit = null;

  }
}
