/*
 * Connects ForgetpsdActivity's annotated fields to views under a root view and sends clicks on the
 * get-code, submit and close views to its onViewClicked. The constructor looks each view up once,
 * casts it to the field's type where that type is narrower than View, and keeps the three
 * clickable views in its own fields. unbind reverses this: it nulls each field, detaches the three
 * listeners through the saved views, and works only once per binding.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldatra.wenzhou_citycard.R;

public class ForgetpsdActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, so a second unbind fails the null check and throws instead of
   * clearing twice.
   */
  private ForgetpsdActivity target;

  private View tvGetcodeView;

  private View tvRegisterView;

  private View ivCloseView;

  @UiThread
  public ForgetpsdActivity_ViewBinding(ForgetpsdActivity target) {
    // With only the activity given, views are searched from the window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetpsdActivity_ViewBinding(final ForgetpsdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // string names the field in that error.
    target.et_mobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'et_mobile'", EditText.class);
    target.et_psw = Utils.findRequiredViewAsType(source, R.id.et_psw, "field 'et_psw'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.cb_showpwd = Utils.findRequiredViewAsType(source, R.id.cb_showpwd, "field 'cb_showpwd'", CheckBox.class);
    target.v_line1 = Utils.findRequiredView(source, R.id.v_line1, "field 'v_line1'");
    target.v_line2 = Utils.findRequiredView(source, R.id.v_line2, "field 'v_line2'");
    target.v_line3 = Utils.findRequiredView(source, R.id.v_line3, "field 'v_line3'");
    target.iv_close1 = Utils.findRequiredViewAsType(source, R.id.iv_close1, "field 'iv_close1'", ImageView.class);
    target.iv_close2 = Utils.findRequiredViewAsType(source, R.id.iv_close2, "field 'iv_close2'", ImageView.class);
    // A clickable view is found once, cast into the activity field and also kept here, because
    // unbind needs it after the activity fields are nulled.
    view = Utils.findRequiredView(source, R.id.tv_getcode, "field 'tv_getcode' and method 'onViewClicked'");
    target.tv_getcode = Utils.castView(view, R.id.tv_getcode, "field 'tv_getcode'", TextView.class);
    tvGetcodeView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap reaches
    // onViewClicked once rather than sending two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tv_register' and method 'onViewClicked'");
    target.tv_register = Utils.castView(view, R.id.tv_register, "field 'tv_register'", TextView.class);
    tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ll_show = Utils.findRequiredViewAsType(source, R.id.ll_show, "field 'll_show'", LinearLayout.class);
    // The close icon has no activity field, so it is only looked up and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    ivCloseView = view;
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
    ForgetpsdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_mobile = null;
    target.et_psw = null;
    target.et_code = null;
    target.cb_showpwd = null;
    target.v_line1 = null;
    target.v_line2 = null;
    target.v_line3 = null;
    target.iv_close1 = null;
    target.iv_close2 = null;
    target.tv_getcode = null;
    target.tv_title = null;
    target.tv_register = null;
    target.ll_show = null;

    // Listeners are removed through the saved views, because the activity fields were already set
    // to null above.
    tvGetcodeView.setOnClickListener(null);
    tvGetcodeView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
