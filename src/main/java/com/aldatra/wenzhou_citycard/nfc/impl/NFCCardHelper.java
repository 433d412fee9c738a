/*
 * Sends hex command strings to a contactless card over an IsoDep channel supplied at construction
 * and returns the reply as uppercase hex. Neither connectDevice overload calls connect on the
 * channel, so the caller must hand over an IsoDep that is already connected. Any failure inside
 * execOrder is rethrown as a CardHelperException built from the underlying message.
 */
package com.aldatra.wenzhou_citycard.nfc.impl;

import android.annotation.SuppressLint;
import android.nfc.tech.IsoDep;
import android.text.TextUtils;

import com.bsit.bsitblesdk.utils.ByteUtil;
import com.aldatra.wenzhou_citycard.nfc.CardHelper;
import com.aldatra.wenzhou_citycard.nfc.bean.ExecOrderInput;
import com.aldatra.wenzhou_citycard.nfc.bean.Input;
import com.aldatra.wenzhou_citycard.nfc.callback.ConnectDeviceCallback;
import com.aldatra.wenzhou_citycard.nfc.exceptions.CardHelperException;
import com.aldatra.wenzhou_citycard.nfc.macro.ExceptionDefine;

public class NFCCardHelper implements CardHelper {
    /**
     * Read by execOrder and disConnectDevice; execOrder rejects a null value.
     */
    IsoDep isodep;

    public NFCCardHelper(IsoDep isoDep) {
        this.isodep = isoDep;
    }

    @Override
    public boolean connectDevice(Input input) throws CardHelperException {
        // Reports success without touching isodep.
        return true;
    }

    @Override
    public void connectDevice(Input input, ConnectDeviceCallback connectDeviceCallback) throws CardHelperException {

    }

    @Override
    public String execOrder(Input input) throws CardHelperException {
        if (input == null) {
            throw new CardHelperException(ExceptionDefine.INPUT_PARAMS_NULL);
        }
        try {
            // A non-ExecOrderInput fails this cast; the ClassCastException, like the
            // CardHelperExceptions thrown below, lands in the catch and is rethrown from its
            // message.
            ExecOrderInput execOrderInput = (ExecOrderInput) input;
            if (isodep == null) {
                System.out.println("[execOrder:0]-------->[服务为空]");
                throw new CardHelperException(ExceptionDefine.INPUT_PARAMS_NULL);
            }
            String order = execOrderInput.getOrder();
            if (TextUtils.isEmpty(order)) {
                System.out.println("[execOrder:1]-------->[指令为空]");
                throw new CardHelperException(ExceptionDefine.INPUT_PARAMS_NULL);
            }
            // transceive takes raw bytes, so the hex order is converted first and the reply bytes
            // are turned back into hex, uppercased so callers see one letter case.
            byte[] responseBytes = isodep.transceive(ByteUtil.hexStr(order));
            return ByteUtil.byte2HexStr(responseBytes).toUpperCase();
        } catch (Exception e) {
            System.out.println("[execOrder:2]-------->");
            e.printStackTrace();
            throw new CardHelperException(e.getMessage());
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public boolean disConnectDevice() throws CardHelperException {
        try {

            // A failed close, including one on a null isodep, is only logged, so this always
            // returns true.
            isodep.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
