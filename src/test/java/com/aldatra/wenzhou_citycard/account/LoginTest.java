package com.aldatra.wenzhou_citycard.account;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.aldatra.wenzhou_citycard.AppTestBase;
import com.aldatra.wenzhou_citycard.activity.MainActivity;
import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.utils.SPUtils;

import org.junit.Test;

public class LoginTest extends AppTestBase {

    @Test
    public void passwordLoginOpensTheMainScreenAndStoresTheMember() {
        Intent next = signIn();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", SPUtils.get(Config.Users.LOGINTYPE, ""));
        assertEquals("登录成功！", toast());
    }
}
