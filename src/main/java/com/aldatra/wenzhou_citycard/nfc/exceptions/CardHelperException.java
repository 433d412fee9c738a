package com.aldatra.wenzhou_citycard.nfc.exceptions;

import com.aldatra.wenzhou_citycard.nfc.macro.ExceptionDefine;

/**
 * A failed card operation, with the code and description of an ExceptionDefine.
 */
public class CardHelperException extends RuntimeException {
    private final int code;
    private final String desc;

    public CardHelperException(ExceptionDefine def) {
        super(def.getDesc());
        this.code = def.getCode();
        this.desc = def.getDesc();
    }

    /** An underlying failure; its message (which may be null) becomes the description. */
    public CardHelperException(String message) {
        super(message);
        this.code = ExceptionDefine.DEFAULT.getCode();
        this.desc = message == null ? ExceptionDefine.DEFAULT.getDesc() : message;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        return "CardHelperException[" + code + "] " + desc;
    }
}
