/*
 * Connects a RechargeActivity's views to its fields and routes taps on the submit view to its
 * onViewClicked method; unbind undoes all of it. The constructor looks each view up by id under a
 * root view and fails if one is absent. unbind must follow the constructor exactly once, since it
 * clears the target and a second call throws.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.widget.MultiLineRadioGroup;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  private View tvSubmitView;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // With no root given, the lookups search the activity window's decor view, so the content view
    // must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    target.rbt1 = Utils.findRequiredViewAsType(source, R.id.rbt1, "field 'rbt1'", RadioButton.class);
    target.cb1 = Utils.findRequiredViewAsType(source, R.id.cb1, "field 'cb1'", CheckBox.class);
    target.cb2 = Utils.findRequiredViewAsType(source, R.id.cb2, "field 'cb2'", CheckBox.class);
    target.mrg_bj = Utils.findRequiredViewAsType(source, R.id.mrg_bj, "field 'mrg_bj'", MultiLineRadioGroup.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.ll_zfb = Utils.findRequiredViewAsType(source, R.id.ll_zfb, "field 'll_zfb'", LinearLayout.class);
    target.rbt6 = Utils.findRequiredViewAsType(source, R.id.rbt6, "field 'rbt6'", RadioButton.class);
    // The submit view gets no field in the activity; it is kept in tvSubmitView only so unbind can
    // detach its click listener.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    tvSubmitView = view;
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
    RechargeActivity target = this.target;
    // Clearing target first makes a repeated unbind fail fast rather than null the fields a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbt1 = null;
    target.cb1 = null;
    target.cb2 = null;
    target.mrg_bj = null;
    target.tv_money = null;
    target.ll_zfb = null;
    target.rbt6 = null;

    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
