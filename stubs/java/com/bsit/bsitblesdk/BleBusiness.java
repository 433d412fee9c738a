// Stand-in for the BLE card-reader SDK's BleBusiness (com.bsit.bsitblesdk). There is no BLE card reader here:
// a scan cannot start, every connect fails (reported on another thread, as a real connect would be), and no APDU
// can be written.
package com.bsit.bsitblesdk;

import android.bluetooth.BluetoothAdapter;

public class BleBusiness {
    private static final String NO_DEVICE = "no BLE card reader";

    public void startScanBle(BluetoothAdapter.LeScanCallback callback) {
        throw new IllegalStateException(NO_DEVICE);
    }

    public void stopScanBle(BluetoothAdapter.LeScanCallback callback) {
    }

    public void connectDevice(String mac, final ConnectCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.connectFailed(NO_DEVICE);
            }
        }).start();
    }

    /** Sends one APDU (hex) and returns the card's answer (hex): impossible without a reader. */
    public String writeData(String apdu, String deviceType) {
        throw new IllegalStateException(NO_DEVICE);
    }

    public void disConnectDevice() {
    }
}
