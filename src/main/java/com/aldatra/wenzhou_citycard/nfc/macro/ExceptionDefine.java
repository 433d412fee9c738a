/*
 * Pairs each failure kind with a negative integer code and a description; the card helpers pass
 * these constants to CardHelperException.
 */
package com.aldatra.wenzhou_citycard.nfc.macro;

public enum ExceptionDefine {
    DEFAULT(-1, "卡片操作失败"),
    INPUT_PARAMS_NULL(-2, "输入参数为空"),
    INPUT_PARAMS_ERROR(-3, "输入参数异常,请使用正确类型"),
    CONNECT_DEVICE_ERROR(-4, "设备连接异常"),
    DISCONNECT_DEVICE_ERROR(-5, "设备断开连接时异常"),
    NO_CARD(-6, "寻卡失败");
    int code;
    String desc;

    ExceptionDefine(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
