/*
 * Binds a MineFragment to the views under a root view and wires its click handling, then undoes
 * all of it in unbind. The constructor looks up nine display views by id and writes them straight
 * into the fragment's fields. It looks up thirteen clickable views, keeps them in this object's
 * own fields and gives each a debouncing listener that forwards to target.onClick. A missing id
 * makes the constructor fail. unbind must run at most once per binding: it clears the fragment's
 * fields, detaches every listener and drops the kept views, and a second call throws.
 */
package com.aldatra.wenzhou_citycard.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldatra.wenzhou_citycard.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that as the marker that bindings are
   * already cleared.
   */
  private MineFragment target;

  /**
   * The clickable views are held here rather than in the fragment, because unbind needs them to
   * remove the listeners it set.
   */
  private View rlRankingView;
  private View rlIntegralView;
  private View rlRewardView;
  private View llMessageView;
  private View llAuthenticationView;
  private View llFaceView;
  private View llSettingView;
  private View llHelpView;
  private View llUpdataView;
  private View rlUserinfoView;
  private View llPhoneView;
  private View llMyorderView;
  private View llUseragreementView;

  /**
   * Must run on the UI thread. The quoted description passed with each lookup names the member in
   * the error raised when that id is absent from source, so a layout lacking any of the twenty-two
   * ids fails here rather than later.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // One local is reused for each of the thirteen clickable lookups; the value that matters is
    // the copy stored in the matching field.
    View view;
    target.tv_login = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tv_login'", TextView.class);
    target.tv_nikename = Utils.findRequiredViewAsType(source, R.id.tv_nikename, "field 'tv_nikename'", TextView.class);
    target.ll_mx = Utils.findRequiredViewAsType(source, R.id.ll_mx, "field 'll_mx'", LinearLayout.class);
    target.tv_indotype = Utils.findRequiredViewAsType(source, R.id.tv_indotype, "field 'tv_indotype'", TextView.class);
    target.tv_mobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tv_mobile'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_integral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tv_integral'", TextView.class);
    target.tab_cart_sum = Utils.findRequiredViewAsType(source, R.id.tab_cart_sum, "field 'tab_cart_sum'", TextView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    // First of thirteen identical blocks: find the view, remember it for unbind, then attach a
    // listener. The debouncing listener filters rapid repeat clicks before doClick runs.
    view = Utils.findRequiredView(source, R.id.rl_ranking, "method 'onClick'");
    rlRankingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every clickable view forwards to this same onClick and passes the view that was clicked,
        // so onClick can tell the thirteen sources apart by its id.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_integral, "method 'onClick'");
    rlIntegralView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_reward, "method 'onClick'");
    rlRewardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_message, "method 'onClick'");
    llMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_authentication, "method 'onClick'");
    llAuthenticationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_face, "method 'onClick'");
    llFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting, "method 'onClick'");
    llSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_help, "method 'onClick'");
    llHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_updata, "method 'onClick'");
    llUpdataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_userinfo, "method 'onClick'");
    rlUserinfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_phone, "method 'onClick'");
    llPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_myorder, "method 'onClick'");
    llMyorderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_useragreement, "method 'onClick'");
    llUseragreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Subclasses that override this must call super, or the fragment keeps its view references and
   * the listeners stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind, or one after the fields were cleared, stops here instead of failing later
    // on a null view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so even if a later step throws, any further call hits the
    // guard above.
    this.target = null;

    // Nulling the fragment's view fields lets the old view tree be collected while the fragment
    // object itself lives on.
    target.tv_login = null;
    target.tv_nikename = null;
    target.ll_mx = null;
    target.tv_indotype = null;
    target.tv_mobile = null;
    target.tv_money = null;
    target.tv_integral = null;
    target.tab_cart_sum = null;
    target.tv_num = null;

    // Removing each listener breaks the path from the view back to the listener, which captures
    // target; only then is the field dropped.
    rlRankingView.setOnClickListener(null);
    rlRankingView = null;
    rlIntegralView.setOnClickListener(null);
    rlIntegralView = null;
    rlRewardView.setOnClickListener(null);
    rlRewardView = null;
    llMessageView.setOnClickListener(null);
    llMessageView = null;
    llAuthenticationView.setOnClickListener(null);
    llAuthenticationView = null;
    llFaceView.setOnClickListener(null);
    llFaceView = null;
    llSettingView.setOnClickListener(null);
    llSettingView = null;
    llHelpView.setOnClickListener(null);
    llHelpView = null;
    llUpdataView.setOnClickListener(null);
    llUpdataView = null;
    rlUserinfoView.setOnClickListener(null);
    rlUserinfoView = null;
    llPhoneView.setOnClickListener(null);
    llPhoneView = null;
    llMyorderView.setOnClickListener(null);
    llMyorderView = null;
    llUseragreementView.setOnClickListener(null);
    llUseragreementView = null;
  }
}
