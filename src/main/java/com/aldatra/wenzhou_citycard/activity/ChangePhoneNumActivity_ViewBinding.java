/*
 * Connects ChangePhoneNumActivity to its layout. It finds three EditTexts and two buttons under a
 * root view. btn_code is both assigned to a field and wired for clicks, while btn_chang is only
 * wired for clicks; both buttons route through debouncing listeners to the activity's single
 * onClick. unbind() clears the fields and listeners and may be called only once.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldatra.wenzhou_citycard.R;

public class ChangePhoneNumActivity_ViewBinding implements Unbinder {
  private ChangePhoneNumActivity target;

  private View btnCodeView;

  private View btnChangeView;

  @UiThread
  public ChangePhoneNumActivity_ViewBinding(ChangePhoneNumActivity target) {
    // The window's decor view is used as the search root, which requires setContentView to have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePhoneNumActivity_ViewBinding(final ChangePhoneNumActivity target, View source) {
    this.target = target;

    View view;
    target.et_oldmobile = Utils.findRequiredViewAsType(source, R.id.et_oldmobile, "field 'et_oldmobile'", EditText.class);
    target.et_newmobile = Utils.findRequiredViewAsType(source, R.id.et_newmobile, "field 'et_newmobile'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    // The same found view is used twice: it is cast to Button for the field and kept in
    // btnCodeView for unbinding.
    view = Utils.findRequiredView(source, R.id.btn_code, "field 'btn_code' and method 'onClick'");
    target.btn_code = Utils.castView(view, R.id.btn_code, "field 'btn_code'", Button.class);
    btnCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // btn_chang has no field in the activity, so it is kept only here for unbinding.
    view = Utils.findRequiredView(source, R.id.btn_chang, "method 'onClick'");
    btnChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePhoneNumActivity target = this.target;
    // A second call throws, because target becomes null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_oldmobile = null;
    target.et_newmobile = null;
    target.et_code = null;
    target.btn_code = null;

    // Both click listeners are removed before their references are cleared, so neither button
    // calls into the activity after unbinding.
    btnCodeView.setOnClickListener(null);
    btnCodeView = null;
    btnChangeView.setOnClickListener(null);
    btnChangeView = null;
  }
}
