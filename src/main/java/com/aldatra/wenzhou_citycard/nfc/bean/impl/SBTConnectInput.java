/*
 * Carries the MAC address that ScanBTCardHelper casts its connect input to and matches against
 * scanned broadcast MACs.
 */
package com.aldatra.wenzhou_citycard.nfc.bean.impl;

import com.aldatra.wenzhou_citycard.nfc.bean.Input;

public class SBTConnectInput extends Input {
    private String deviceMacAddress;

    public String getDeviceMacAddress() {
        return deviceMacAddress;
    }

    public void setDeviceMacAddress(String deviceMacAddress) {
        this.deviceMacAddress = deviceMacAddress;
    }

}
