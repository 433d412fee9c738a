package com.aldatra.wenzhou_citycard.utils;

import java.security.MessageDigest;

/**
 * The forms in which passwords go to the server.
 */
public class EncryptionUtil {

    /**
     * Login and pay passwords: lowercase hex SHA-256 of the UTF-8 text.
     */
    public static String password(String pwd) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return StringUtil.bytesToHexString(md.digest(pwd.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Card account PIN as an ISO 9564 format-0 PIN block (16 uppercase hex): the PIN field
     * "0" + length + digits padded with F, XORed with "0000" + the 12 rightmost card digits before the check digit.
     */
    public static String encPasswd(String cardNo, String pin) {
        String pinField = StringUtil.addStringAsSomeMultipe("0" + Integer.toHexString(pin.length()).toUpperCase() + pin, 1, "F", 16);
        String pan = StringUtil.addLeftZero(cardNo.substring(0, cardNo.length() - 1), 12);
        String panField = "0000" + pan.substring(pan.length() - 12);
        return StringUtil.StringAndStringXor(pinField, panField);
    }
}
