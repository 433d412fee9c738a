/*
 * Binds RemoteOpenCardActivity's two rows. Each row is found in the source view, cast to
 * LinearLayout for the activity's field, and given a debouncing click listener that forwards to
 * onViewClicked. The raw views are kept in their own fields so that unbind can remove their
 * listeners after it clears the activity's fields. A second unbind call throws
 * IllegalStateException.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldatra.wenzhou_citycard.R;

public class RemoteOpenCardActivity_ViewBinding implements Unbinder {
  private RemoteOpenCardActivity target;

  private View llGetcardView;

  private View llCardtypeView;

  @UiThread
  public RemoteOpenCardActivity_ViewBinding(RemoteOpenCardActivity target) {
    // The one-argument form searches the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemoteOpenCardActivity_ViewBinding(final RemoteOpenCardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout; castView then checks that the
    // view fits the field's type.
    view = Utils.findRequiredView(source, R.id.ll_getcard, "field 'll_getcard' and method 'onViewClicked'");
    target.ll_getcard = Utils.castView(view, R.id.ll_getcard, "field 'll_getcard'", LinearLayout.class);
    llGetcardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cardtype, "field 'll_cardtype' and method 'onViewClicked'");
    target.ll_cardtype = Utils.castView(view, R.id.ll_cardtype, "field 'll_cardtype'", LinearLayout.class);
    // Kept so that unbind can detach the listener even after the activity field is cleared.
    llCardtypeView = view;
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
    RemoteOpenCardActivity target = this.target;
    // A null target marks bindings that were already cleared by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_getcard = null;
    target.ll_cardtype = null;

    llGetcardView.setOnClickListener(null);
    llGetcardView = null;
    llCardtypeView.setOnClickListener(null);
    llCardtypeView = null;
  }
}
