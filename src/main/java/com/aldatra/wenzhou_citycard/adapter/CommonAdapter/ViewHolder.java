/*
 * A RecyclerView row holder. It looks each child view up by id once, caches it, and offers setters
 * that return the holder so calls can be chained.
 */
package com.aldatra.wenzhou_citycard.adapter.CommonAdapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder of CommonAdapter; caches the views it has looked up.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keyed by view id. It fills lazily as getView is called.
     */
    private final SparseArray<View> mViews = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // The first lookup walks the row's views. Later lookups come from the cache, unless
            // the first result was null, in which case the search repeats.
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast. A wrong target type fails with ClassCastException where the caller
        // assigns the result.
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        // Hidden views use GONE, so they take no space in the row.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
