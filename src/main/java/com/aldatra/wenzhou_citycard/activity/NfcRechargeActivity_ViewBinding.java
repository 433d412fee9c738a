/*
 * Binds NfcRechargeActivity's layout views to its fields and sends clicks on the tv_submit view to
 * its onViewClicked method. The constructor looks up eleven required views by id, then attaches a
 * debounced listener to the submit view. It keeps that view in submitView so unbind can detach the
 * listener. unbind clears every field and the listener, and a second call throws.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.widget.MultiLineRadioGroup;

public class NfcRechargeActivity_ViewBinding implements Unbinder {
  private NfcRechargeActivity target;

  /**
   * Held only so unbind can remove the click listener; the submit view is not stored on the
   * activity.
   */
  private View submitView;

  @UiThread
  public NfcRechargeActivity_ViewBinding(NfcRechargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NfcRechargeActivity_ViewBinding(final NfcRechargeActivity target, View source) {
    this.target = target;

    target.rl_nfctips = Utils.findRequiredViewAsType(source, R.id.rl_nfctips, "field 'rl_nfctips'", RelativeLayout.class);
    target.iv_animtip = Utils.findRequiredViewAsType(source, R.id.iv_animtip, "field 'iv_animtip'", ImageView.class);
    target.ll_info = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'll_info'", LinearLayout.class);
    target.tv_cardno = Utils.findRequiredViewAsType(source, R.id.tv_cardno, "field 'tv_cardno'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
    target.rbt1 = Utils.findRequiredViewAsType(source, R.id.rbt1, "field 'rbt1'", RadioButton.class);
    target.rbt6 = Utils.findRequiredViewAsType(source, R.id.rbt6, "field 'rbt6'", RadioButton.class);
    target.cb1 = Utils.findRequiredViewAsType(source, R.id.cb1, "field 'cb1'", CheckBox.class);
    target.cb2 = Utils.findRequiredViewAsType(source, R.id.cb2, "field 'cb2'", CheckBox.class);
    // The view must be the app's MultiLineRadioGroup widget, or the typed lookup throws.
    target.mrg_bj = Utils.findRequiredViewAsType(source, R.id.mrg_bj, "field 'mrg_bj'", MultiLineRadioGroup.class);
    // Looked up without a type, since only View's setOnClickListener is needed. The description
    // names the handler for the error message.
    submitView = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    // DebouncingOnClickListener ignores further clicks until its re-enable runs on the main
    // thread, so a double tap calls onViewClicked once.
    submitView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // Uses the final constructor parameter rather than the field, so the call does not depend
        // on this.target.
        target.onViewClicked(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NfcRechargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_nfctips = null;
    target.iv_animtip = null;
    target.ll_info = null;
    target.tv_cardno = null;
    target.tv_money = null;
    target.tv_text = null;
    target.rbt1 = null;
    target.rbt6 = null;
    target.cb1 = null;
    target.cb2 = null;
    target.mrg_bj = null;

    // Detaching the listener drops the anonymous class's reference to the activity, which the view
    // would otherwise keep.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
