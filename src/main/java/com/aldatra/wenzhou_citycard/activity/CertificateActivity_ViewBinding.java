/*
 * Connects CertificateActivity to its layout. It finds the two EditTexts and the next button under
 * a root view and assigns them to the activity's fields. Button clicks go through a debouncing
 * listener to onViewClicked. unbind() clears all of this and may be called only once per binding.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldatra.wenzhou_citycard.R;

public class CertificateActivity_ViewBinding implements Unbinder {
  private CertificateActivity target;

  private View btnNextView;

  @UiThread
  public CertificateActivity_ViewBinding(CertificateActivity target) {
    // With no root view given, the window's decor view is searched, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificateActivity_ViewBinding(final CertificateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or has the wrong type; the quoted
    // description is used in that error message.
    target.et_realname = Utils.findRequiredViewAsType(source, R.id.et_realname, "field 'et_realname'", EditText.class);
    target.et_idno = Utils.findRequiredViewAsType(source, R.id.et_idno, "field 'et_idno'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
    btnNextView = view;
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
    CertificateActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_realname = null;
    target.et_idno = null;

    // The listener is removed before the reference is dropped, so the button no longer calls back
    // into the activity.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
