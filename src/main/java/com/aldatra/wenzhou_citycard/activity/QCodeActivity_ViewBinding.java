/*
 * Binds QCodeActivity's annotated fields and click handlers to views in its layout. The
 * constructor looks up each id, casts it into the matching field, and gives the three clickable
 * ids debounced listeners that forward to onViewClicked. unbind nulls every field, detaches those
 * listeners and forgets the target, so a second call throws. The one-argument constructor searches
 * from the window's decor view.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldatra.wenzhou_citycard.R;

public class QCodeActivity_ViewBinding implements Unbinder {
  private QCodeActivity target;

  /**
   * These are kept only so unbind can detach the three click listeners.
   */
  private View tvRefreshView;
  private View tvRechargeView;
  private View tvConsumptionView;

  @UiThread
  public QCodeActivity_ViewBinding(QCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QCodeActivity_ViewBinding(final QCodeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or of another type; the quoted
    // description names the field in that error.
    target.ll_tips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'll_tips'", LinearLayout.class);
    target.ll_qcode = Utils.findRequiredViewAsType(source, R.id.ll_qcode, "field 'll_qcode'", LinearLayout.class);
    target.ll_lodinshow = Utils.findRequiredViewAsType(source, R.id.ll_lodinshow, "field 'll_lodinshow'", LinearLayout.class);
    target.ll_money = Utils.findRequiredViewAsType(source, R.id.ll_money, "field 'll_money'", LinearLayout.class);
    target.iv_showtype = Utils.findRequiredViewAsType(source, R.id.iv_showtype, "field 'iv_showtype'", ImageView.class);
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", Button.class);
    target.iv_code = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'iv_code'", ImageView.class);
    target.iv_refresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'iv_refresh'", ImageView.class);
    // tv_refresh is both a field and a click target, so it is found once, then cast, and the same
    // view gets the listener.
    view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'tv_refresh' and method 'onViewClicked'");
    target.tv_refresh = Utils.castView(view, R.id.tv_refresh, "field 'tv_refresh'", TextView.class);
    tvRefreshView = view;
    // DebouncingOnClickListener drops clicks that arrive before its reset is posted back to the
    // main thread, so a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.cb_showpwd = Utils.findRequiredViewAsType(source, R.id.cb_showpwd, "field 'cb_showpwd'", CheckBox.class);
    target.tv_qcodeno = Utils.findRequiredViewAsType(source, R.id.tv_qcodeno, "field 'tv_qcodeno'", TextView.class);
    // tv_recharge has no field, only a click handler, so it is found but never cast.
    view = Utils.findRequiredView(source, R.id.tv_recharge, "method 'onViewClicked'");
    tvRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_consumption, "method 'onViewClicked'");
    tvConsumptionView = view;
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
    QCodeActivity target = this.target;
    // A second unbind throws because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_tips = null;
    target.ll_qcode = null;
    target.ll_lodinshow = null;
    target.ll_money = null;
    target.iv_showtype = null;
    target.tv_text = null;
    target.btn_login = null;
    target.iv_code = null;
    target.iv_refresh = null;
    target.tv_refresh = null;
    target.tv_money = null;
    target.cb_showpwd = null;
    target.tv_qcodeno = null;

    // Detaching the listeners removes the references from the views back to the target.
    tvRefreshView.setOnClickListener(null);
    tvRefreshView = null;
    tvRechargeView.setOnClickListener(null);
    tvRechargeView = null;
    tvConsumptionView.setOnClickListener(null);
    tvConsumptionView = null;
  }
}
