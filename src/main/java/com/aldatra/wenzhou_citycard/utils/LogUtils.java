/*
 * Logs msg at info level in pieces of up to 4000 characters, so 9000 characters give three lines.
 * Null logs "null", and an empty message logs one empty line.
 */
package com.aldatra.wenzhou_citycard.utils;

import android.util.Log;

public class LogUtils {

    private static final int CHUNK = 4000;

    public static void log(String tag, String msg) {
        String text = String.valueOf(msg);
        for (int i = 0; i < text.length(); i += CHUNK) {
            Log.i(tag, text.substring(i, Math.min(text.length(), i + CHUNK)));
        }
        if (text.isEmpty()) {
            Log.i(tag, text);
        }
    }
}
