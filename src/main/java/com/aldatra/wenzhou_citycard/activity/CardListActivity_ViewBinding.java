/*
 * Connects CardListActivity's annotated fields to the views with matching ids and routes clicks on
 * rl_qcodecard and ll_right to onViewClicked. The two clickable views are kept in fields so unbind
 * can remove their listeners after clearing the target's references.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldatra.wenzhou_citycard.R;

public class CardListActivity_ViewBinding implements Unbinder {
  private CardListActivity target;

  private View viewRlQcodecard;

  private View viewLlRight;

  @UiThread
  public CardListActivity_ViewBinding(CardListActivity target) {
    // Uses the window's decor view as the root in which every id is looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardListActivity_ViewBinding(final CardListActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing or the view has the wrong type, and the text
    // names the field in that error.
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_qcodecard, "field 'rl_qcodecard' and method 'onViewClicked'");
    target.rl_qcodecard = Utils.castView(view, R.id.rl_qcodecard, "field 'rl_qcodecard'", RelativeLayout.class);
    viewRlQcodecard = view;
    // The debouncing listener drops a second click that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ll_title1 = Utils.findRequiredViewAsType(source, R.id.ll_title1, "field 'll_title1'", LinearLayout.class);
    target.tv_cardnum = Utils.findRequiredViewAsType(source, R.id.tv_cardnum, "field 'tv_cardnum'", TextView.class);
    target.ll_nonetwork = Utils.findRequiredViewAsType(source, R.id.ll_nonetwork, "field 'll_nonetwork'", LinearLayout.class);
    target.tv_netts = Utils.findRequiredViewAsType(source, R.id.tv_netts, "field 'tv_netts'", TextView.class);
    target.iv_noimg = Utils.findRequiredViewAsType(source, R.id.iv_noimg, "field 'iv_noimg'", ImageView.class);
    target.btn_gocard = Utils.findRequiredViewAsType(source, R.id.btn_gocard, "field 'btn_gocard'", Button.class);
    // ll_right has no field on the target; it is looked up only to attach the click listener.
    view = Utils.findRequiredView(source, R.id.ll_right, "method 'onViewClicked'");
    viewLlRight = view;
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
    CardListActivity target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_list = null;
    target.rl_qcodecard = null;
    target.ll_title1 = null;
    target.tv_cardnum = null;
    target.ll_nonetwork = null;
    target.tv_netts = null;
    target.iv_noimg = null;
    target.btn_gocard = null;

    // Removing the listeners stops these views from holding the activity through the anonymous
    // classes.
    viewRlQcodecard.setOnClickListener(null);
    viewRlQcodecard = null;
    viewLlRight.setOnClickListener(null);
    viewLlRight = null;
  }
}
