package com.aldatra.wenzhou_citycard.widget.dialog;

import android.view.View;

/**
 * Receives the clicks on the ids given to BaseDialog.Builder.addOnClickListener.
 */
public interface OnViewClickListener {
    void onViewClick(ViewHolder viewHolder, View view, BaseDialog dialog);
}
