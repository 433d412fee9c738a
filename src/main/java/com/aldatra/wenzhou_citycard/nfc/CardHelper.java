/*
 * Contract for working with a card device: connect with an Input, either returning a success flag
 * or reporting through a callback, disconnect, and run a command that returns a String result.
 * Every one of these may throw CardHelperException.
 */
package com.aldatra.wenzhou_citycard.nfc;

import com.aldatra.wenzhou_citycard.nfc.bean.Input;
import com.aldatra.wenzhou_citycard.nfc.callback.ConnectDeviceCallback;
import com.aldatra.wenzhou_citycard.nfc.exceptions.CardHelperException;

public interface CardHelper {

    boolean connectDevice(Input input) throws CardHelperException;
    void connectDevice(Input input, final ConnectDeviceCallback callback) throws CardHelperException;
    boolean disConnectDevice() throws CardHelperException;

    String execOrder(Input input) throws CardHelperException;
}
