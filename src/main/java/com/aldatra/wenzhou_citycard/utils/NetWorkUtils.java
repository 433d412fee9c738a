/*
 * Reports whether the active network is connected. A missing ConnectivityManager or no active
 * network counts as offline and gives false instead of an exception.
 */
package com.aldatra.wenzhou_citycard.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {

    /** True when there is a connected active network. */
    public static boolean isNetWrok(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
