package com.aldatra.wenzhou_citycard.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A 60-second countdown for the SMS code button, ticking once a second on the main thread:
 * onMill gets the seconds left, onReset the prefix for the button text when it is over.
 */
public class SMSUtil {

    private static SMSUtil instance;

    private final int seconds;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private onSmsCodeListener listener;
    private int left;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            left--;
            if (left > 0) {
                listener.onMill(String.valueOf(left));
                handler.postDelayed(this, 1000);
            } else {
                onSmsCodeListener l = listener;
                listener = null;
                l.onReset("重新");
            }
        }
    };

    public interface onSmsCodeListener {
        void onMill(String s);

        void onReset(String s);
    }

    protected SMSUtil(int seconds) {
        this.seconds = seconds;
    }

    public static synchronized SMSUtil getInstance() {
        if (instance == null) {
            instance = new SMSUtil(60);
        }
        return instance;
    }

    /** Starts the countdown, restarting it if one is running. */
    public void start(onSmsCodeListener l) {
        handler.removeCallbacks(tick);
        listener = l;
        left = seconds;
        tick.run();
    }

    /** Stops the countdown; no callback follows. */
    public void cancel() {
        handler.removeCallbacks(tick);
        listener = null;
    }
}
