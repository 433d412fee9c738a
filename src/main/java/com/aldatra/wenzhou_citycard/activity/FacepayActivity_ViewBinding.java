package com.aldatra.wenzhou_citycard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldatra.wenzhou_citycard.R;

/**
 * Binds FacepayActivity's views and routes six clickable views to onViewClicked. Each clickable
 * view is kept in a field so unbind can detach its listener.
 */
public class FacepayActivity_ViewBinding implements Unbinder {
  private FacepayActivity target;

  private View view2131231027;

  private View view2131230938;

  private View view2131230927;

  private View view2131230979;

  private View view2131231031;

  private View view2131231284;

  @UiThread
  public FacepayActivity_ViewBinding(FacepayActivity target) {
    // Uses the window's decor view as the root, so ids are looked up in the activity's whole view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FacepayActivity_ViewBinding(final FacepayActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is not in the layout, naming the quoted field in the message.
    target.rl_register = Utils.findRequiredViewAsType(source, R.id.rl_register, "field 'rl_register'", RelativeLayout.class);
    target.rl_check = Utils.findRequiredViewAsType(source, R.id.rl_check, "field 'rl_check'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_update, "field 'll_update' and method 'onViewClicked'");
    target.ll_update = Utils.castView(view, R.id.ll_update, "field 'll_update'", LinearLayout.class);
    view2131231027 = view;
    // The debouncing listener ignores further clicks on any debounced view until the current click
    // has been handled and the main thread re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_register, "field 'iv_register' and method 'onViewClicked'");
    target.iv_register = Utils.castView(view, R.id.iv_register, "field 'iv_register'", ImageView.class);
    view2131230938 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_check, "field 'iv_check' and method 'onViewClicked'");
    target.iv_check = Utils.castView(view, R.id.iv_check, "field 'iv_check'", ImageView.class);
    view2131230927 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_history, "field 'll_history' and method 'onViewClicked'");
    target.ll_history = Utils.castView(view, R.id.ll_history, "field 'll_history'", LinearLayout.class);
    view2131230979 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    // ll_withhold and tv_text4 have no activity field. They are held here only so unbind can clear
    // their listeners.
    view = Utils.findRequiredView(source, R.id.ll_withhold, "method 'onViewClicked'");
    view2131231031 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_text4, "method 'onViewClicked'");
    view2131231284 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FacepayActivity target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view references, and the listeners below stop the views from holding
    // the activity.
    target.rl_register = null;
    target.rl_check = null;
    target.ll_update = null;
    target.iv_register = null;
    target.iv_check = null;
    target.ll_history = null;
    target.tv_status = null;

    view2131231027.setOnClickListener(null);
    view2131231027 = null;
    view2131230938.setOnClickListener(null);
    view2131230938 = null;
    view2131230927.setOnClickListener(null);
    view2131230927 = null;
    view2131230979.setOnClickListener(null);
    view2131230979 = null;
    view2131231031.setOnClickListener(null);
    view2131231031 = null;
    view2131231284.setOnClickListener(null);
    view2131231284 = null;
  }
}
