package com.aldatra.wenzhou_citycard.nfc.bean;

/**
 * One command (an APDU as a hex string) for CardHelper.execOrder.
 */
public class ExecOrderInput extends Input {
    private String order;

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
