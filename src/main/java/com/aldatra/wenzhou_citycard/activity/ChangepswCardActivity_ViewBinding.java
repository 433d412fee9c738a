/*
 * Connects a ChangepswCardActivity to its layout. The constructor resolves three check boxes and
 * three password fields by id into the activity's fields and forwards confirm-button clicks to
 * onViewClicked. unbind clears those fields and the button listener, and the binding is
 * single-use.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldatra.wenzhou_citycard.R;

public class ChangepswCardActivity_ViewBinding implements Unbinder {
  private ChangepswCardActivity target;

  private View btnConfirmView;

  @UiThread
  public ChangepswCardActivity_ViewBinding(ChangepswCardActivity target) {
    // The decor view is the search root, so every required id must already be in the activity's
    // content view when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangepswCardActivity_ViewBinding(final ChangepswCardActivity target, View source) {
    this.target = target;

    View view;
    target.cb_showpwd1 = Utils.findRequiredViewAsType(source, R.id.cb_showpwd1, "field 'cb_showpwd1'", CheckBox.class);
    target.cb_showpwd2 = Utils.findRequiredViewAsType(source, R.id.cb_showpwd2, "field 'cb_showpwd2'", CheckBox.class);
    target.cb_showpwd3 = Utils.findRequiredViewAsType(source, R.id.cb_showpwd3, "field 'cb_showpwd3'", CheckBox.class);
    target.et_pwddq = Utils.findRequiredViewAsType(source, R.id.et_pwddq, "field 'et_pwddq'", EditText.class);
    target.et_repwd = Utils.findRequiredViewAsType(source, R.id.et_repwd, "field 'et_repwd'", EditText.class);
    target.et_repwdagin = Utils.findRequiredViewAsType(source, R.id.et_repwdagin, "field 'et_repwdagin'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
    btnConfirmView = view;
    // Repeated taps within the debounce window reach onViewClicked only once, guarding against a
    // duplicate password-change request.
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
    ChangepswCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind throws the IllegalStateException above rather
    // than touching the views again.
    this.target = null;

    target.cb_showpwd1 = null;
    target.cb_showpwd2 = null;
    target.cb_showpwd3 = null;
    target.et_pwddq = null;
    target.et_repwd = null;
    target.et_repwdagin = null;

    // Dropping the listener releases the button's hold on the activity captured by the anonymous
    // class.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
