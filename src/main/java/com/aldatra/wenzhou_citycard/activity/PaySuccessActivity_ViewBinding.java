/*
 * Binds a PaySuccessActivity's four text views and its finish view from the layout, and routes
 * finish clicks to the activity's onViewClicked through a debouncing listener. The constructors
 * fill the activity's fields, and unbind clears them and detaches the listener.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldatra.wenzhou_citycard.R;

public class PaySuccessActivity_ViewBinding implements Unbinder {
    private PaySuccessActivity target;
    /**
     * Kept only so unbind can remove the click listener it set.
     */
    private View tvFinishView;

    @UiThread
    public PaySuccessActivity_ViewBinding(PaySuccessActivity target) {
        // Uses the window's decor view as the root searched for every bound id.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PaySuccessActivity_ViewBinding(final PaySuccessActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups fail at bind time if an id is missing or has another view type.
        target.tv_text1 = Utils.findRequiredViewAsType(source, R.id.tv_text1, "field 'tv_text1'", TextView.class);
        target.tv_text2 = Utils.findRequiredViewAsType(source, R.id.tv_text2, "field 'tv_text2'", TextView.class);
        target.tv_text3 = Utils.findRequiredViewAsType(source, R.id.tv_text3, "field 'tv_text3'", TextView.class);
        target.tv_text4 = Utils.findRequiredViewAsType(source, R.id.tv_text4, "field 'tv_text4'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_finish, "method 'onViewClicked'");
        tvFinishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        PaySuccessActivity target = this.target;
        // The target is cleared before anything else, so a second unbind call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_text1 = null;
        target.tv_text2 = null;
        target.tv_text3 = null;
        target.tv_text4 = null;

        tvFinishView.setOnClickListener(null);
        tvFinishView = null;
    }
}
