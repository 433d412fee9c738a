// Stand-in for the BLE card-reader SDK's ExpandDevice (com.bsit.bsitblesdk.model): a scanned device.
package com.bsit.bsitblesdk.model;

import android.bluetooth.BluetoothDevice;

public class ExpandDevice {
    private final String macAddress;

    public ExpandDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        String address = device == null ? null : device.getAddress();
        macAddress = address == null ? "" : address;
    }

    /** The MAC the device advertises; here its own address (never null). */
    public String getBroadcastMac() {
        return macAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }
}
