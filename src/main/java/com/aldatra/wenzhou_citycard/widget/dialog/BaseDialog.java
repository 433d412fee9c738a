/*
 * A DialogFragment whose look and behavior come from the Builder that create() attaches. onCreate
 * applies the title style and back-key cancelability. onCreateView inflates resId, wires the
 * listed ids to the click listener and then lets the bind listener fill views through a shared
 * ViewHolder. onStart sizes, places and dims the window. show() adds the fragment under the
 * builder's tag, and dismiss() removes it, both even after the state was saved. mBuilder must be
 * set through create() before any lifecycle method runs.
 */
package com.aldatra.wenzhou_citycard.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog built by {@link Builder}: a layout shown on the builder's FragmentManager, filled by an
 * OnBindViewListener, its listed views' clicks going to an OnViewClickListener. Clicks do not close it;
 * the listener calls dismiss().
 */
public class BaseDialog extends DialogFragment {

    /**
     * Set only by Builder.create(), and every lifecycle method below dereferences it.
     */
    private Builder mBuilder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme and only drops the title.
        if (!mBuilder.hasTitle) {
            setStyle(STYLE_NO_TITLE, 0);
        }
        // This flag governs the back key, while outside touches are set in onStart from both
        // flags.
        setCancelable(mBuilder.cancelable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(mBuilder.resId, container, false);
        // One holder serves both the click handler and the bind listener, so a view looked up in
        // bindView is already cached when a click arrives.
        final ViewHolder viewHolder = new ViewHolder(view);
        for (int id : mBuilder.clickIds) {
            // Each listed id must exist in the layout, because a missing one gives null and a
            // NullPointerException here.
            view.findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, and a click never closes the dialog by
                    // itself.
                    if (mBuilder.onViewClickListener != null) {
                        mBuilder.onViewClickListener.onViewClick(viewHolder, v, BaseDialog.this);
                    }
                }
            });
        }
        // Binding runs after the click wiring and before the view is returned to the fragment.
        if (mBuilder.onBindViewListener != null) {
            mBuilder.onBindViewListener.bindView(viewHolder);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // An outside touch closes the dialog only when both flags are true. For example,
        // setCancelable(false) with outCancel left true keeps it open.
        getDialog().setCanceledOnTouchOutside(mBuilder.cancelable && mBuilder.outCancel);
        Window window = getDialog().getWindow();
        // With a transparent background only the layout's own drawing shows, with no default
        // frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = mBuilder.gravity;
        // Any non-positive size means WRAP_CONTENT. The default 0 wraps, 600 gives 600 pixels, and
        // MATCH_PARENT (-1) also ends up as WRAP_CONTENT.
        lp.width = mBuilder.width > 0 ? mBuilder.width : WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = mBuilder.height > 0 ? mBuilder.height : WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = mBuilder.dimAmount;
        window.setAttributes(lp);
    }

    /**
     * Shows the dialog on the builder's FragmentManager, also after the activity saved its state.
     */
    public void show() {
        // The fragment is added with the builder's tag, which stays null unless setTag was called.
        mBuilder.fragmentManager.beginTransaction().add(this, mBuilder.tag).commitAllowingStateLoss();
    }

    /**
     * Closes the dialog, also while the activity is paused; does nothing once it is gone.
     */
    @Override
    public void dismiss() {
        // getFragmentManager() is null once the fragment has been removed or was never added, so a
        // second dismiss does nothing.
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        private int resId;
        private boolean hasTitle = false;
        private int gravity = Gravity.CENTER;
        /**
         * Width and height stay 0 unless set, which onStart turns into WRAP_CONTENT.
         */
        private int width;
        private int height;
        private float dimAmount = 0.5f;
        private boolean outCancel = true;
        private boolean cancelable = true;
        private String tag;
        /**
         * Empty by default, so no view gets a click listener.
         */
        private int[] clickIds = new int[0];
        private OnBindViewListener onBindViewListener;
        private OnViewClickListener onViewClickListener;

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setResId(int resId) {
            this.resId = resId;
            return this;
        }

        public Builder setHasTitle(boolean hasTitle) {
            this.hasTitle = hasTitle;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setDialogWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setDialogHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setDimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        /** Whether a touch outside closes the dialog. */
        public Builder setOutCancel(boolean outCancel) {
            this.outCancel = outCancel;
            return this;
        }

        /** Whether the back key closes the dialog. */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Same as setOutCancel. */
        public Builder setCancelOutSideable(boolean cancelOutSideable) {
            this.outCancel = cancelOutSideable;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setOnBindViewListener(OnBindViewListener listener) {
            this.onBindViewListener = listener;
            return this;
        }

        public Builder addOnClickListener(int... ids) {
            // Replaces the earlier ids rather than appending: addOnClickListener(a) followed by
            // addOnClickListener(b) wires only b.
            this.clickIds = ids;
            return this;
        }

        public Builder setOnViewClickListener(OnViewClickListener listener) {
            this.onViewClickListener = listener;
            return this;
        }

        public BaseDialog create() {
            BaseDialog dialog = new BaseDialog();
            // The builder itself is kept, not a copy, so setters called after create() still take
            // effect if the lifecycle step that reads them has not yet run.
            dialog.mBuilder = this;
            return dialog;
        }
    }
}
