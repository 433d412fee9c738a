/*
 * Binds the login screen's views from a root view onto fields of a LoginActivity and routes clicks
 * on eleven of those views to the single target.onViewClicked method, while unbind undoes both.
 * The constructor must run on the UI thread once the layout is in place, and unbind may run only
 * once. Each clickable view is also kept in a field of this class, so unbind can detach its
 * listener even when the activity has no field for that view.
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

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value means the bindings are already cleared, which is
   * how a second unbind call is detected.
   */
  private LoginActivity target;

  /**
   * This field and the ten like it keep each clickable view only so unbind can remove its listener
   * and drop the reference.
   */
  private View ivClose1View;

  private View ivClose2View;

  private View tvReplaceView;

  private View tvGetcodeView;

  private View ivCloseView;

  private View tvForgetpswView;

  private View tvRegisterView;

  private View tvProblemView;

  private View llWeixinView;

  private View llQqView;

  private View tvLoginView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.et_mobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'et_mobile'", EditText.class);
    target.et_psw = Utils.findRequiredViewAsType(source, R.id.et_psw, "field 'et_psw'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.cb_showpwd = Utils.findRequiredViewAsType(source, R.id.cb_showpwd, "field 'cb_showpwd'", CheckBox.class);
    // Views that are both fields and click targets are looked up once as plain Views, then cast
    // for the field, so the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.iv_close1, "field 'iv_close1' and method 'onViewClicked'");
    target.iv_close1 = Utils.castView(view, R.id.iv_close1, "field 'iv_close1'", ImageView.class);
    ivClose1View = view;
    // Every listener forwards the clicked view to the same onViewClicked, so the handler has to
    // branch on that view; DebouncingOnClickListener drops rapid repeat clicks before they reach
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close2, "field 'iv_close2' and method 'onViewClicked'");
    target.iv_close2 = Utils.castView(view, R.id.iv_close2, "field 'iv_close2'", ImageView.class);
    ivClose2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_replace, "field 'tv_replace' and method 'onViewClicked'");
    target.tv_replace = Utils.castView(view, R.id.tv_replace, "field 'tv_replace'", TextView.class);
    tvReplaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The two line views are stored as plain Views with no type check, since any View type
    // satisfies the field.
    target.v_line1 = Utils.findRequiredView(source, R.id.v_line1, "field 'v_line1'");
    target.v_line2 = Utils.findRequiredView(source, R.id.v_line2, "field 'v_line2'");
    target.ll_psw = Utils.findRequiredViewAsType(source, R.id.ll_psw, "field 'll_psw'", LinearLayout.class);
    target.ll_code = Utils.findRequiredViewAsType(source, R.id.ll_code, "field 'll_code'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_getcode, "field 'tv_getcode' and method 'onViewClicked'");
    target.tv_getcode = Utils.castView(view, R.id.tv_getcode, "field 'tv_getcode'", TextView.class);
    tvGetcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // This view and the six after it are only click targets; the activity gets no field for them,
    // so the fields here are their only references.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgetpsw, "method 'onViewClicked'");
    tvForgetpswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onViewClicked'");
    tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_problem, "method 'onViewClicked'");
    tvProblemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_weixin, "method 'onViewClicked'");
    llWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qq, "method 'onViewClicked'");
    llQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onViewClicked'");
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Clears target before anything else so a repeat call throws at the null check, then nulls every
   * bound field of the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_mobile = null;
    target.et_psw = null;
    target.et_code = null;
    target.cb_showpwd = null;
    target.iv_close1 = null;
    target.iv_close2 = null;
    target.tv_replace = null;
    target.v_line1 = null;
    target.v_line2 = null;
    target.ll_psw = null;
    target.ll_code = null;
    target.tv_getcode = null;

    // Removing each listener breaks the link from the view back to the activity through the
    // anonymous listener, so a view that outlives the screen does not keep the activity alive.
    ivClose1View.setOnClickListener(null);
    ivClose1View = null;
    ivClose2View.setOnClickListener(null);
    ivClose2View = null;
    tvReplaceView.setOnClickListener(null);
    tvReplaceView = null;
    tvGetcodeView.setOnClickListener(null);
    tvGetcodeView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvForgetpswView.setOnClickListener(null);
    tvForgetpswView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    tvProblemView.setOnClickListener(null);
    tvProblemView = null;
    llWeixinView.setOnClickListener(null);
    llWeixinView = null;
    llQqView.setOnClickListener(null);
    llQqView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
  }
}
