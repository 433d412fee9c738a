/*
 * Binds a ChangepasswordActivity to its layout. The constructor looks up three show-password check
 * boxes and three password fields by id and stores them in the activity's fields. It also routes
 * clicks on the confirm button to the activity's onViewClicked. unbind undoes both and may run
 * only once.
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

public class ChangepasswordActivity_ViewBinding implements Unbinder {
  private ChangepasswordActivity target;

  private View btnConfirmView;

  @UiThread
  public ChangepasswordActivity_ViewBinding(ChangepasswordActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set;
    // otherwise a required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangepasswordActivity_ViewBinding(final ChangepasswordActivity target, View source) {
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
    // The debouncing listener collapses rapid repeated taps into one doClick call, so a double tap
    // does not submit twice.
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
    ChangepasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing views makes a second unbind fail at the check above instead
    // of running again.
    this.target = null;

    target.cb_showpwd1 = null;
    target.cb_showpwd2 = null;
    target.cb_showpwd3 = null;
    target.et_pwddq = null;
    target.et_repwd = null;
    target.et_repwdagin = null;

    // Removing the listener drops the button's reference back to the activity through the
    // anonymous class.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
