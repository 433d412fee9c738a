/*
 * Fills the result dialog from showResult by writing the message into tv_carnum. For type 1, which
 * every caller in this code passes, it also hides tv_cardno and tv_zfb, leaving tvRichpushTitle as
 * the way to close it.
 */
package com.aldatra.wenzhou_citycard.activity;

import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.widget.dialog.OnBindViewListener;
import com.aldatra.wenzhou_citycard.widget.dialog.ViewHolder;

class CardInfoBindListener implements OnBindViewListener {
    private final FlightsActivity activity;
    private final String type;
    private final String msg;

    CardInfoBindListener(FlightsActivity activity, String type, String msg) {
        this.activity = activity;
        this.type = type;
        this.msg = msg;
    }

    @Override
    public void bindView(ViewHolder holder) {
        if (type.equals("1")) {
            holder.setViewVisable(R.id.tv_cardno, false);
            holder.setViewVisable(R.id.tv_zfb, false);
        }
        holder.setText(R.id.tv_carnum, msg);
    }
}
