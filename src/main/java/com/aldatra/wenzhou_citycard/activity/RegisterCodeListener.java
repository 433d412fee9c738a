/*
 * Adapts SMSUtil's listener to a RegisterActivity: onMill puts the reported text on its code
 * button and disables it, and onReset puts the text back and re-enables it.
 */
package com.aldatra.wenzhou_citycard.activity;

import com.aldatra.wenzhou_citycard.utils.SMSUtil;

class RegisterCodeListener implements SMSUtil.onSmsCodeListener {
    private final RegisterActivity activity;

    RegisterCodeListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMill(String s) {
        activity.tv_getcode.setText(s);
        activity.tv_getcode.setEnabled(false);
    }

    @Override
    public void onReset(String s) {
        activity.tv_getcode.setText(s);
        activity.tv_getcode.setEnabled(true);
    }
}
