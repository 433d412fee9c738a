/*
 * Drives LoginActivity against the server that AppTestBase starts. The tests cover password and
 * SMS-code login, the links to other screens, the client-side form checks, server refusals and an
 * unreachable server. Most tests create a fresh member with member(), then use type and tap and
 * check toasts, started intents and the values SPUtils stored.
 */
package com.aldatra.wenzhou_citycard.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.aldatra.wenzhou_citycard.AppTestBase;
import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.activity.ForgetpsdActivity;
import com.aldatra.wenzhou_citycard.activity.LoginActivity;
import com.aldatra.wenzhou_citycard.activity.MainActivity;
import com.aldatra.wenzhou_citycard.activity.RegisterActivity;
import com.aldatra.wenzhou_citycard.activity.Text2Activity;
import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTestBase {

    @Test
    public void passwordLoginOpensTheMainScreenAndStoresTheMember() {
        // signIn registers a member, types the number and PASSWORD, taps login and waits for the
        // intent the screen starts.
        Intent next = signIn();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", SPUtils.get(Config.Users.LOGINTYPE, ""));
        assertEquals("登录成功！", toast());
    }

    @Test
    public void smsCodeLoginOpensTheMainScreen() {
        String mobile = member();
        LoginActivity login = open(LoginActivity.class);
        // Switches to code login, after which the label offers the way back to password login.
        tap(login, R.id.tv_replace);
        assertEquals("账号密码登录", text(login.getWindow().getDecorView(), R.id.tv_replace));
        type(login, R.id.et_mobile, mobile);
        tap(login, R.id.tv_getcode);
        // The code is read from the server only after the countdown text appears.
        waitFor("the countdown", () -> text(login.getWindow().getDecorView(), R.id.tv_getcode).equals("59S后再获取"));
        // lastSmsCode returns the code the server sent to this number.
        type(login, R.id.et_code, server.lastSmsCode(mobile));
        tap(login, R.id.tv_login);
        assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
        assertEquals(mobile, SPUtils.get(Config.Users.MOBILE, ""));
        assertEquals(mobile, SPUtils.get(Config.Users.MOBILEPHONE, ""));
        assertEquals("N", SPUtils.get(Config.Users.IFUNREDMSG, ""));
        // Any non-empty open id passes, since its value comes from the server.
        assertFalse(((String) SPUtils.get(Config.Users.MEMOPENID, "")).isEmpty());
    }

    @Test
    public void linksOpenRegistrationWithClearedFieldsTheForgottenPasswordPageAndTheFaceScreen() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_mobile, "13800000000");
        type(login, R.id.et_psw, PASSWORD);
        tap(login, R.id.tv_register);
        assertEquals(RegisterActivity.class.getName(), started(login).getComponent().getClassName());
        // Starting registration cleared both fields typed just before.
        assertEquals("", text(login.getWindow().getDecorView(), R.id.et_mobile));
        assertEquals("", text(login.getWindow().getDecorView(), R.id.et_psw));
        tap(login, R.id.tv_forgetpsw);
        assertEquals(ForgetpsdActivity.class.getName(), started(login).getComponent().getClassName());
        tap(login, R.id.ll_weixin);
        // The test opens the intent started by ll_weixin itself in order to check the new screen's
        // title.
        Text2Activity face = open(Text2Activity.class, started(login));
        assertEquals("人脸变更", text(face.getWindow().getDecorView(), R.id.tv_title));
    }

    /** Each form check stops the login before anything is sent, in the order the screen makes them. */
    @Test
    public void formChecks() {
        LoginActivity login = open(LoginActivity.class);
        // The checks fire in this order: an empty number, then a 10-digit number, then a missing
        // password.
        expect(login, R.id.tv_login, "请输入登录账号");
        type(login, R.id.et_mobile, "1380000000");
        expect(login, R.id.tv_login, "请输入正确的11位手机号码");
        type(login, R.id.et_mobile, "13800000000");
        expect(login, R.id.tv_login, "请输入登录密码");
        // In code mode a typed password does not help, and the missing SMS code is reported
        // instead.
        tap(login, R.id.tv_replace);
        type(login, R.id.et_psw, PASSWORD);
        expect(login, R.id.tv_login, "请输入短信验证码");
        // The get-code button checks the number on its own, with messages that differ from those
        // of the login button.
        type(login, R.id.et_mobile, "1380000000");
        expect(login, R.id.tv_getcode, "请输入正确的手机号码");
        type(login, R.id.et_mobile, "");
        expect(login, R.id.tv_getcode, "请输入手机号码");
        // None of the failed checks started a screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void serverRefusalsAreShownAndTheScreenStays() {
        String mobile = member();
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_mobile, mobile);
        // One character longer than PASSWORD, so the server refuses the login.
        type(login, R.id.et_psw, "abc123456");
        tap(login, R.id.tv_login);
        waitForToast("手机号或密码错误(100007)");
        // The latest dialog, shown while the request ran, is closed again after the refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        tap(login, R.id.tv_replace);
        // newMobile returns a number that no member has registered.
        type(login, R.id.et_mobile, newMobile());
        tap(login, R.id.tv_getcode);
        waitForToast("该手机号未注册(100006)");

        type(login, R.id.et_mobile, mobile);
        tap(login, R.id.tv_getcode);
        // The disabled button marks the countdown, so a code was sent before it is read.
        waitFor("the countdown", () -> !login.findViewById(R.id.tv_getcode).isEnabled());
        String code = server.lastSmsCode(mobile);
        // Picks a code that surely differs from the real one: 000000, or 000001 when the real code
        // is 000000.
        type(login, R.id.et_code, code.equals("000000") ? "000001" : "000000");
        tap(login, R.id.tv_login);
        waitForToast("验证码错误(100003)");
        assertNull(shadowOf(login).getNextStartedActivity());
        // No open id was stored, and the empty string is the default passed to SPUtils.get.
        assertEquals("", SPUtils.get(Config.Users.MEMOPENID, ""));
    }

    @Test
    public void unreachableServerShowsTheNetworkMessage() {
        String mobile = member();
        // stopServer also nulls the field, so the next test's @Before starts a new server.
        stopServer();
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_mobile, mobile);
        type(login, R.id.et_psw, PASSWORD);
        tap(login, R.id.tv_login);
        waitForToast("网络异常，请检查网络情况后再试！");
        // The latest dialog is closed again after the network failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
