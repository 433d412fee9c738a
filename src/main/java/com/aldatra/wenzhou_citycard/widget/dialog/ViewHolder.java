/*
 * Finds views under one root by id and caches them in a SparseArray, so repeated calls for the
 * same id skip the tree search. setText and setViewVisable chain on top of getView.
 */
package com.aldatra.wenzhou_citycard.widget.dialog;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Wraps a BaseDialog's root view; caches the views it has looked up.
 */
public class ViewHolder {

    private final View mRootView;
    private final SparseArray<View> mViews = new SparseArray<>();

    public ViewHolder(View rootView) {
        mRootView = rootView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = mViews.get(id);
        // A missing id caches null, so that id is searched again on every call.
        if (view == null) {
            view = mRootView.findViewById(id);
            mViews.put(id, view);
        }
        // The cast is unchecked, so asking for the wrong type fails with ClassCastException where
        // the caller assigns the result.
        return (T) view;
    }

    public ViewHolder setText(int id, CharSequence text) {
        TextView tv = getView(id);
        tv.setText(text);
        return this;
    }

    public ViewHolder setViewVisable(int id, boolean visible) {
        // Hiding uses GONE, which also frees the view's layout space.
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
