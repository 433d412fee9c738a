/*
 * Gives RadioButtons nested at any depth inside this LinearLayout the single choice of a radio
 * group. onFinishInflate walks the inflated tree once, records a button that starts checked and
 * attaches one shared listener to every button it finds. That listener keeps mCheckedId as the
 * current choice, unchecks the previous button by looking it up by id, and then tells the group's
 * listener. Only buttons present at inflation are watched.
 */
package com.aldatra.wenzhou_citycard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose RadioButtons may sit in several rows (nested layouts): checking one unchecks
 * the one checked before, and the listener hears the new button's id.
 */
public class MultiLineRadioGroup extends LinearLayout {

    /**
     * Holds NO_ID until a button is checked, either from the layout or by a tap.
     */
    private int mCheckedId = View.NO_ID;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // This returns early on the uncheck callback that setChecked(false) below fires on the
            // previous button, and on a repeated check of the current one, so each change notifies
            // only once.
            if (!isChecked || buttonView.getId() == mCheckedId) {
                return;
            }
            int previousId = mCheckedId;
            mCheckedId = buttonView.getId();
            if (previousId != View.NO_ID) {
                // findViewById searches this whole subtree, so the previous button is found
                // however deep its row sits.
                View previous = findViewById(previousId);
                if (previous instanceof RadioButton) {
                    ((RadioButton) previous).setChecked(false);
                }
            }
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(MultiLineRadioGroup.this, mCheckedId);
            }
        }
    };

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs only once the children have been inflated, so the walk sees every row.
        watchButtons(this);
    }

    private void watchButtons(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton button = (RadioButton) child;
                // If several buttons start checked, the last one in depth-first order supplies the
                // id, and the others stay checked.
                if (button.isChecked()) {
                    mCheckedId = button.getId();
                }
                button.setOnCheckedChangeListener(mChildListener);
            } else if (child instanceof ViewGroup) {
                // Recurses into nested layouts, such as one layout per row.
                watchButtons((ViewGroup) child);
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MultiLineRadioGroup group, int checkedId);
    }
}
