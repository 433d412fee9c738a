package com.aldatra.wenzhou_citycard.widget.dialog;

/**
 * Fills a BaseDialog's views once they are inflated.
 */
public interface OnBindViewListener {
    void bindView(ViewHolder viewHolder);
}
