/*
 * Keeps the application context in the static mContext when the app starts, so code with no
 * Context of its own, such as BitmapUtils.saveBitmapFile, can use it. It is null until onCreate
 * runs.
 */
package com.aldatra.wenzhou_citycard.app;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {

    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }
}
