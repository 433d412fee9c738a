/*
 * Connects the views of CarddetailsActivity to its fields and routes the clicks of sixteen views
 * to its onViewClicked. The constructor looks up each id under the source view and stores fourteen
 * of the views in activity fields. For each clickable view it keeps its own reference and sets a
 * debouncing listener. unbind reverses this: it clears the activity fields, then removes each
 * stored listener and drops the reference.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldatra.wenzhou_citycard.R;

public class CarddetailsActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is null after unbind, which is how a repeated unbind is detected.
   */
  private CarddetailsActivity target;

  /**
   * One reference per clickable view, kept so unbind can detach its listener. The ten views
   * without an activity field are held nowhere else in this class.
   */
  private View subcardlistView;

  private View recharge01View;

  private View recharge04View;

  private View orderlist01View;

  private View orderlist04View;

  private View maincardView;

  private View unboundView;

  private View lossView;

  private View orderlistView;

  private View ordinarycodeView;

  private View exclusivecodeView;

  private View openordinaryView;

  private View openexclusiveView;

  private View rankingView;

  private View changepswView;

  private View goodslistView;

  @UiThread
  public CarddetailsActivity_ViewBinding(CarddetailsActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarddetailsActivity_ViewBinding(final CarddetailsActivity target, View source) {
    this.target = target;

    // Reused for each clickable view in turn. Its value is saved into the matching field before
    // the next lookup overwrites it.
    View view;
    // Views that have a field but no click handler are looked up and type-checked in one step.
    target.tv_cardnum = Utils.findRequiredViewAsType(source, R.id.tv_cardnum, "field 'tv_cardnum'", TextView.class);
    // For a view that is both a field and a click source, the untyped lookup comes first so the
    // same View can be cast for the field and also given a listener. The quoted text names the
    // binding in the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.ll_subcardlist, "field 'll_subcardlist' and method 'onViewClicked'");
    target.ll_subcardlist = Utils.castView(view, R.id.ll_subcardlist, "field 'll_subcardlist'", LinearLayout.class);
    subcardlistView = view;
    // DebouncingOnClickListener lets one click through and ignores further clicks until a reset
    // posted to the main thread has run, so a quick double tap is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every view sends its click to the same onViewClicked. The method must tell them apart by
        // the id of the clicked view.
        target.onViewClicked(clicked);
      }
    });
    // tv_zstext, ll_zs, tv_type and tv_status take no clicks, so they need no stored reference for
    // unbind.
    target.tv_zstext = Utils.findRequiredViewAsType(source, R.id.tv_zstext, "field 'tv_zstext'", TextView.class);
    target.ll_zs = Utils.findRequiredViewAsType(source, R.id.ll_zs, "field 'll_zs'", LinearLayout.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_recharge01, "field 'll_recharge01' and method 'onViewClicked'");
    target.ll_recharge01 = Utils.castView(view, R.id.ll_recharge01, "field 'll_recharge01'", LinearLayout.class);
    recharge01View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_recharge04, "field 'll_recharge04' and method 'onViewClicked'");
    target.ll_recharge04 = Utils.castView(view, R.id.ll_recharge04, "field 'll_recharge04'", LinearLayout.class);
    recharge04View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_orderlist01, "field 'll_orderlist01' and method 'onViewClicked'");
    target.ll_orderlist01 = Utils.castView(view, R.id.ll_orderlist01, "field 'll_orderlist01'", LinearLayout.class);
    orderlist01View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_orderlist04, "field 'll_orderlist04' and method 'onViewClicked'");
    target.ll_orderlist04 = Utils.castView(view, R.id.ll_orderlist04, "field 'll_orderlist04'", LinearLayout.class);
    orderlist04View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // ll_tongyong, tv_ismain and, further down, tv_tip are plain fields like the ones above.
    target.ll_tongyong = Utils.findRequiredViewAsType(source, R.id.ll_tongyong, "field 'll_tongyong'", LinearLayout.class);
    target.tv_ismain = Utils.findRequiredViewAsType(source, R.id.tv_ismain, "field 'tv_ismain'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_maincard, "field 'll_maincard' and method 'onViewClicked'");
    target.ll_maincard = Utils.castView(view, R.id.ll_maincard, "field 'll_maincard'", LinearLayout.class);
    maincardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    // From here on, views are bound only for their clicks. There is no activity field, so the
    // description string names only the method.
    view = Utils.findRequiredView(source, R.id.ll_unbound, "method 'onViewClicked'");
    unboundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_loss, "method 'onViewClicked'");
    lossView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_orderlist, "method 'onViewClicked'");
    orderlistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ordinarycode, "method 'onViewClicked'");
    ordinarycodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_exclusivecode, "method 'onViewClicked'");
    exclusivecodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_openordinary, "method 'onViewClicked'");
    openordinaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_openexclusive, "method 'onViewClicked'");
    openexclusiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ranking, "method 'onViewClicked'");
    rankingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_changepsw, "method 'onViewClicked'");
    changepswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // ll_goodslist is the last of the sixteen click bindings. Adding a clickable view needs a new
    // reference field, a lookup with a listener here, and matching lines in unbind.
    view = Utils.findRequiredView(source, R.id.ll_goodslist, "method 'onViewClicked'");
    goodslistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Activity fields are cleared before listeners are removed. The stored view references stay
   * valid until their own lines below.
   */
  @Override
  @CallSuper
  public void unbind() {
    CarddetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are null, so any use of them after unbind throws
    // NullPointerException.
    target.tv_cardnum = null;
    target.ll_subcardlist = null;
    target.tv_zstext = null;
    target.ll_zs = null;
    target.tv_type = null;
    target.tv_status = null;
    target.ll_recharge01 = null;
    target.ll_recharge04 = null;
    target.ll_orderlist01 = null;
    target.ll_orderlist04 = null;
    target.ll_tongyong = null;
    target.tv_ismain = null;
    target.ll_maincard = null;
    target.tv_tip = null;

    // Removing each listener drops the anonymous listener, which holds the activity through the
    // captured target. Each field is then nulled so this binding keeps no view.
    subcardlistView.setOnClickListener(null);
    subcardlistView = null;
    recharge01View.setOnClickListener(null);
    recharge01View = null;
    recharge04View.setOnClickListener(null);
    recharge04View = null;
    orderlist01View.setOnClickListener(null);
    orderlist01View = null;
    orderlist04View.setOnClickListener(null);
    orderlist04View = null;
    maincardView.setOnClickListener(null);
    maincardView = null;
    unboundView.setOnClickListener(null);
    unboundView = null;
    lossView.setOnClickListener(null);
    lossView = null;
    orderlistView.setOnClickListener(null);
    orderlistView = null;
    ordinarycodeView.setOnClickListener(null);
    ordinarycodeView = null;
    exclusivecodeView.setOnClickListener(null);
    exclusivecodeView = null;
    openordinaryView.setOnClickListener(null);
    openordinaryView = null;
    openexclusiveView.setOnClickListener(null);
    openexclusiveView = null;
    rankingView.setOnClickListener(null);
    rankingView = null;
    changepswView.setOnClickListener(null);
    changepswView = null;
    goodslistView.setOnClickListener(null);
    goodslistView = null;
  }
}
