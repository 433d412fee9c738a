/*
 * A screen that sends the user on right away: it reads the stored login flag, opens the home
 * screen if the value is "1" and the login screen otherwise, then finishes.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.os.Bundle;

import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.utils.SPUtils;

/**
 * 欢迎页：已登录进入首页，否则进入登录页
 */
public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_welcome);
        initBase();
        // LoginActivity stores LOGINTYPE "1" on success and exitLogin sets it back to "0".
        String loginType = (String) SPUtils.get(Config.Users.LOGINTYPE, "");
        if (loginType.equals("1")) {
            gotoActivity(MainActivity.class);
        } else {
            gotoActivity(LoginActivity.class);
        }
        // Finishing removes this screen, so Back from the next screen does not return here.
        finish();
    }
}
