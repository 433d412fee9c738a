/*
 * Connects to a BLE card reader through BleBusiness, then sends hex commands to it and
 * disconnects. The blocking connectDevice and leScanCallback share mac and deviceConnectState:
 * connectDevice resets the state to -99, starts a scan and stores the target MAC, while the
 * callback waits for a device whose broadcast MAC matches, stops the scan and connects, setting
 * the state to 1 or -1. The callback overload skips scanning and connects straight to the given
 * address. Commands go through writeData tagged with DEVICE_TYPE after a connection is made.
 */
package com.aldatra.wenzhou_citycard.nfc.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.bsit.bsitblesdk.BleBusiness;
import com.bsit.bsitblesdk.ConnectCallback;
import com.bsit.bsitblesdk.model.ExpandDevice;
import com.aldatra.wenzhou_citycard.nfc.CardHelper;
import com.aldatra.wenzhou_citycard.nfc.bean.ExecOrderInput;
import com.aldatra.wenzhou_citycard.nfc.bean.Input;
import com.aldatra.wenzhou_citycard.nfc.bean.impl.SBTConnectInput;
import com.aldatra.wenzhou_citycard.nfc.callback.ConnectDeviceCallback;
import com.aldatra.wenzhou_citycard.nfc.exceptions.CardHelperException;
import com.aldatra.wenzhou_citycard.nfc.macro.ExceptionDefine;
import com.aldatra.wenzhou_citycard.nfc.util.TimeOutUtil;

public class ScanBTCardHelper implements CardHelper {
    BleBusiness bleBusiness;
    /**
     * -99 means no result yet, 1 connected, -1 failed; volatile because the connect callbacks
     * write it while the polling loop in connectDevice reads it.
     */
    volatile int deviceConnectState = -99;
    /**
     * Target broadcast MAC written by the blocking connectDevice and compared by the scan
     * callback.
     */
    private String mac;
    /**
     * Kept in a field so the same instance can be passed to both startScanBle and stopScanBle.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice bluetoothDevice, int i, byte[] bytes) {
            ExpandDevice expandDevice = new ExpandDevice(bluetoothDevice, i, bytes);
            // Matching uses the advertised broadcast MAC, but the connection below uses the
            // device's own MAC address, so the two may differ.
            if (expandDevice.getBroadcastMac().equals(mac)) {
                // An exception from stopping the scan or connecting sets the failed state.
                try {
                    // Stopping first keeps later advertisements from the same device from starting
                    // a second connection.
                    bleBusiness.stopScanBle(leScanCallback);
                    System.out.println("传进来的MAC:[" + mac + "]");
                    System.out.println("扫描出的MAC:[" + expandDevice.getBroadcastMac() + "]");
                    bleBusiness.connectDevice(expandDevice.getMacAddress(), new ConnectCallback() {
                        @Override
                        public void connectSuccess() {
                            System.out.println("----->connectSuccess");
                            deviceConnectState = 1;
                        }

                        @Override
                        public void connectFailed(String s) {
                            System.out.println("----->connectFailed");
                            deviceConnectState = -1;
                        }
                    });
                } catch (Exception e) {
                    deviceConnectState = -1;
                }
            }
        }
    };

    /**
     * bleBusiness may be null; every public method checks it before use.
     */
    public ScanBTCardHelper(BleBusiness bleBusiness) {
        this.bleBusiness = bleBusiness;
    }

    @Override
    public boolean connectDevice(Input connectInput) throws CardHelperException {
        if (connectInput == null) {
            throw new CardHelperException(ExceptionDefine.INPUT_PARAMS_NULL);
        }
        String deviceMacAddress = null;
        try {
            // A non-SBTConnectInput fails the cast and is reported as INPUT_PARAMS_ERROR.
            SBTConnectInput input = (SBTConnectInput) connectInput;
            deviceMacAddress = input.getDeviceMacAddress();
        } catch (Exception e) {
            System.out.println("[connectDevice:1]-------->");
            e.printStackTrace();
            throw new CardHelperException(ExceptionDefine.INPUT_PARAMS_ERROR);
        }
        if (TextUtils.isEmpty(deviceMacAddress)) {
            System.out.println("[connectDevice:3]-------->设备MAC地址错误");
            throw new CardHelperException(ExceptionDefine.CONNECT_DEVICE_ERROR);
        }
        if (bleBusiness == null) {
            System.out.println("[connectDevice:4]-------->[服务为空]");
            throw new CardHelperException(ExceptionDefine.INPUT_PARAMS_NULL);
        }
        try {
            // Each connect waits for its own result.
            deviceConnectState = -99;
            try {
                // If starting the scan throws, mac keeps its previous value and the method fails
                // with CONNECT_DEVICE_ERROR.
                bleBusiness.startScanBle(leScanCallback);
                mac = deviceMacAddress;
            } catch (Exception e) {
                System.out.println("[connectDevice:3]-------->");
                e.printStackTrace();
                throw new CardHelperException(ExceptionDefine.CONNECT_DEVICE_ERROR);
            }
            TimeOutUtil timeOutUtil = new TimeOutUtil();
            // wait until the scan callback reports a connection result
            while (true) {
                // Polls every 50 ms until the callback moves the state away from -99, or until
                // TimeOutUtil's default 5 s pass, which stops the scan and gives false. The result
                // is true only for 1.
                Thread.sleep(50);
                if (deviceConnectState != -99) {
                    break;
                }
                if (timeOutUtil.isTimeOut()) {
                    bleBusiness.stopScanBle(leScanCallback);
                    break;
                }
            }
            // Both a -1 from the callback and a timeout that leaves -99 give false. Example: if
            // connectFailed runs 120 ms after the scan starts, the checks at about 50 and 100 ms
            // still see -99 and the one at about 150 ms sees -1, so the loop ends and false is
            // returned.
            return deviceConnectState == 1;
        } catch (Exception e) {
            System.out.println("[connectDevice:2]-------->");
            e.printStackTrace();
            throw new CardHelperException(ExceptionDefine.CONNECT_DEVICE_ERROR);
        }
    }

    @Override
    public void connectDevice(Input connectInput, ConnectDeviceCallback connectDeviceCallback) {
        if (connectInput == null) {
            throw new CardHelperException(ExceptionDefine.INPUT_PARAMS_NULL);
        }
        String deviceMacAddress = null;
        try {
            SBTConnectInput input = (SBTConnectInput) connectInput;
            deviceMacAddress = input.getDeviceMacAddress();
        } catch (Exception e) {
            System.out.println("[connectDevice:1]-------->");
            e.printStackTrace();
            throw new CardHelperException(ExceptionDefine.INPUT_PARAMS_ERROR);
        }
        if (TextUtils.isEmpty(deviceMacAddress)) {
            System.out.println("[connectDevice:3]-------->设备MAC地址错误");
            throw new CardHelperException(ExceptionDefine.CONNECT_DEVICE_ERROR);
        }
        if (bleBusiness == null) {
            System.out.println("[connectDevice:4]-------->[服务为空]");
            throw new CardHelperException(ExceptionDefine.INPUT_PARAMS_NULL);
        }
        try {
            bleBusiness.connectDevice(deviceMacAddress, new ConnectCallback() {
                @Override
                public void connectSuccess() {
                    System.out.println("----->connectSuccess");
                    connectDeviceCallback.onSuccess();
                }

                @Override
                public void connectFailed(String s) {
                    System.out.println("----->connectFailed");
                    connectDeviceCallback.onFailed(s);
                }
            });
        } catch (Exception e) {
            System.out.println("[connectDevice:2]-------->");
            e.printStackTrace();
            throw new CardHelperException(ExceptionDefine.CONNECT_DEVICE_ERROR);
        }
    }

    @Override
    public String execOrder(Input execOrderInput) {
        if (execOrderInput == null) {
            throw new CardHelperException(ExceptionDefine.INPUT_PARAMS_NULL);
        }
        try {
            ExecOrderInput input = (ExecOrderInput) execOrderInput;
            if (bleBusiness == null) {
                System.out.println("[execOrder:0]-------->[服务为空]");
                throw new CardHelperException(ExceptionDefine.INPUT_PARAMS_NULL);
            }
            String order = input.getOrder();
            if (TextUtils.isEmpty(order)) {
                System.out.println("[execOrder:1]-------->[指令为空]");
                throw new CardHelperException(ExceptionDefine.INPUT_PARAMS_NULL);
            }
            // The reply from writeData is returned as is, with no change of case.
            return bleBusiness.writeData(order, DEVICE_TYPE);
        } catch (Exception e) {
            System.out.println("[execOrder:2]-------->");
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public boolean disConnectDevice() {
        if (bleBusiness == null) {
            throw new CardHelperException(ExceptionDefine.INPUT_PARAMS_ERROR);
        }
        try {
            bleBusiness.disConnectDevice();
            return true;
        } catch (Exception e) {
            System.out.println("[disConnectDevice:2]-------->");
            e.printStackTrace();
            throw new CardHelperException(ExceptionDefine.DISCONNECT_DEVICE_ERROR);
        }
    }

    /**
     * Sent with every writeData call.
     */
    final String DEVICE_TYPE = "10";

}
