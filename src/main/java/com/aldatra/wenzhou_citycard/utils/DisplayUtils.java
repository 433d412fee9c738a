/*
 * Reads the screen width in pixels from the context's current display metrics.
 */
package com.aldatra.wenzhou_citycard.utils;

import android.content.Context;

public class DisplayUtils {

    /** Screen width in px. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
