// Stand-in for the BLE card-reader SDK's ConnectCallback (com.bsit.bsitblesdk): the result of a connect.
package com.bsit.bsitblesdk;

public interface ConnectCallback {
    void connectSuccess();

    void connectFailed(String desc);
}
