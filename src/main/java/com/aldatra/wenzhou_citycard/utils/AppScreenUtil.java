/*
 * One helper that sets the screen brightness of a single activity's window.
 */
package com.aldatra.wenzhou_citycard.utils;

import android.app.Activity;
import android.view.WindowManager;

public class AppScreenUtil {

    /** Sets this activity window's brightness, 0..255. */
    public static void setLight(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Maps 0..255 onto the window's 0..1 scale: 255 gives 1.0 and 128 gives about 0.5. It
        // changes only this window, not the system setting.
        lp.screenBrightness = brightness / 255f;
        activity.getWindow().setAttributes(lp);
    }
}
