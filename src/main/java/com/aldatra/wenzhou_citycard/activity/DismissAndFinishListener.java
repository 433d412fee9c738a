/*
 * Click handler for the result dialog, which showResult registers for tv_cardno and
 * tvRichpushTitle. tv_cardno closes the dialog and finishes the bus list screen; tvRichpushTitle
 * only closes the dialog; any other view id does nothing.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.view.View;

import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.widget.dialog.BaseDialog;
import com.aldatra.wenzhou_citycard.widget.dialog.OnViewClickListener;
import com.aldatra.wenzhou_citycard.widget.dialog.ViewHolder;

class DismissAndFinishListener implements OnViewClickListener {
    private final FlightsActivity activity;

    DismissAndFinishListener(FlightsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(ViewHolder holder, View v, BaseDialog dialog) {
        switch (v.getId()) {
            case R.id.tv_cardno:
                dialog.dismiss();
                activity.finish();
                break;
            case R.id.tvRichpushTitle:
                dialog.dismiss();
                break;
        }
    }
}
