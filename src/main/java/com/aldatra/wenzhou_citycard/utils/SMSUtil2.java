package com.aldatra.wenzhou_citycard.utils;

/**
 * A 10-second countdown for the agreement's confirm button, independent of SMSUtil's.
 */
public class SMSUtil2 extends SMSUtil {

    private static SMSUtil2 instance;

    private SMSUtil2() {
        super(10);
    }

    public static synchronized SMSUtil2 getInstance() {
        if (instance == null) {
            instance = new SMSUtil2();
        }
        return instance;
    }
}
