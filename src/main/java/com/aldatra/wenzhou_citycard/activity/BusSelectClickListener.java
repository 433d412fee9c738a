/*
 * Fare click handler that buys the bus ticket at once with Alipay. It sets pay type 21 first,
 * because createOrder sends the current pay type and CreateOrderResult branches on it.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.view.View;

import com.aldatra.wenzhou_citycard.bean.BusBean;

class BusSelectClickListener implements View.OnClickListener {
    private final FlightsActivity activity;
    private final BusBean busBean;

    BusSelectClickListener(FlightsActivity activity, BusBean busBean) {
        this.activity = activity;
        this.busBean = busBean;
    }

    @Override
    public void onClick(View v) {
        activity.setPayType("21");
        activity.createOrder(busBean);
    }
}
