/*
 * Receives the result of a connection attempt that completes asynchronously.
 */
package com.aldatra.wenzhou_citycard.nfc.callback;

public interface ConnectDeviceCallback {
    void onSuccess();
    void onFailed(String errorDesc);
}
