/*
 * Runs registration and forgotten-password reset end to end: fill the form, request an SMS code,
 * read the code back from the test server, submit, then confirm the result by logging in at the
 * server. Registration first shows an agreement dialog with a countdown on its confirm button. The
 * test finds that dialog by idling the main looper and searching the fragment manager for a
 * BaseDialog, and accepting it ticks the agreement box the form requires. The check tests walk
 * each form's validation in order, one field at a time. The refusal tests make the server reject a
 * registered mobile, an unregistered one, or a deliberately wrong code.
 */
package com.aldatra.wenzhou_citycard.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;

import com.aldatra.wenzhou_citycard.AppTestBase;
import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.activity.ForgetpsdActivity;
import com.aldatra.wenzhou_citycard.activity.RegisterActivity;
import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.widget.dialog.BaseDialog;

import org.junit.Test;

import java.time.Duration;

/** Registering with an SMS code (RegisterActivity) and resetting a forgotten password (ForgetpsdActivity). */
public class RegisterTest extends AppTestBase {

    @Test
    public void registerAfterAcceptingTheAgreement() {
        RegisterActivity register = open(RegisterActivity.class);
        View agreement = agreement(register);
        View confirm = agreement.findViewById(R.id.tv_ascertain);
        // agreement() has already idled one second, so the countdown shows 9 and the button is
        // still disabled.
        assertEquals("确定(9)", text(agreement, R.id.tv_ascertain));
        assertFalse(confirm.isEnabled());
        // Ten more seconds outlast the countdown, which leaves the plain label and an enabled
        // button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("确定", text(agreement, R.id.tv_ascertain));
        assertFalse(((CheckBox) register.findViewById(R.id.cb_check)).isChecked());
        // Confirming the agreement ticks the form's agreement box.
        confirm.performClick();
        assertTrue(((CheckBox) register.findViewById(R.id.cb_check)).isChecked());

        String mobile = newMobile();
        type(register, R.id.et_mobile, mobile);
        tap(register, R.id.tv_getcode);
        // The code button disables once the code has been requested, so the code is read from the
        // server after the request.
        waitFor("the countdown", () -> !register.findViewById(R.id.tv_getcode).isEnabled());
        type(register, R.id.et_code, server.lastSmsCode(mobile));
        type(register, R.id.et_psw, PASSWORD);
        tap(register, R.id.tv_register);
        waitForToast("注册成功！");
        assertTrue(register.isFinishing());
        // The new account exists at the server and logs in with the password just set.
        assertEquals(Config.resultCode, login(mobile, PASSWORD).get("result").getAsString());
    }

    @Test
    public void closingTheAgreementLeavesRegistration() {
        RegisterActivity register = open(RegisterActivity.class);
        // Closing the agreement instead leaves the whole registration page.
        agreement(register).findViewById(R.id.tv_close).performClick();
        assertTrue(register.isFinishing());
    }

    /** The checks run in order and stop at the first failure; the password needs 8 characters, a letter and a digit. */
    @Test
    public void registerFormChecks() {
        RegisterActivity register = open(RegisterActivity.class);
        // An empty mobile is reported differently by the register button and the code button.
        expect(register, R.id.tv_register, "请输入登录账号");
        expect(register, R.id.tv_getcode, "请输入手机号码");
        type(register, R.id.et_mobile, "1380000000");
        expect(register, R.id.tv_register, "请输入正确的11位手机号码");
        expect(register, R.id.tv_getcode, "请输入正确的手机号码");
        // Eleven digits pass, so the next field, the SMS code, is checked.
        type(register, R.id.et_mobile, "13800000001");
        expect(register, R.id.tv_register, "请输入6位短信校验码");
        type(register, R.id.et_code, "12345");
        expect(register, R.id.tv_register, "请输入正确的6位短信验证码");
        type(register, R.id.et_code, "123456");
        expect(register, R.id.tv_register, "请输入登录密码");
        String rule = register.getString(R.string.passwordtis);
        // "abc1234" is one character short, "abcdefgh" has no digit and "12345678" has no letter;
        // each is the assertion message so a failure names it.
        for (String weak : new String[]{"abc1234", "abcdefgh", "12345678"}) {
            type(register, R.id.et_psw, weak);
            tap(register, R.id.tv_register);
            assertEquals(weak, rule, toast());
        }
        type(register, R.id.et_psw, PASSWORD);
        // Every field is now valid, so the only remaining failure is the unticked agreement.
        expect(register, R.id.tv_register, "请同意用户协议");
    }

    @Test
    public void registerRefusals() {
        String known = member();
        RegisterActivity register = open(RegisterActivity.class);
        // Ticking the box directly skips the agreement dialog so the form can reach the server.
        tap(register, R.id.cb_check);
        type(register, R.id.et_mobile, known);
        tap(register, R.id.tv_getcode);
        // A registered mobile is refused as soon as a code is requested for it.
        waitForToast("该手机号已注册(100005)");

        String mobile = newMobile();
        type(register, R.id.et_mobile, mobile);
        tap(register, R.id.tv_getcode);
        waitFor("the countdown", () -> !register.findViewById(R.id.tv_getcode).isEnabled());
        // Whichever six digits the server sent, the other choice differs from them: if the code is
        // 000000, 000001 is typed, otherwise 000000.
        type(register, R.id.et_code, server.lastSmsCode(mobile).equals("000000") ? "000001" : "000000");
        type(register, R.id.et_psw, PASSWORD);
        tap(register, R.id.tv_register);
        waitForToast("验证码错误(100003)");
        assertFalse(register.isFinishing());
        // A refused code creates no account: login answers 100006, as for any unregistered mobile.
        assertEquals("100006", login(mobile, PASSWORD).get("result").getAsString());
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() {
        String mobile = member();
        ForgetpsdActivity forget = open(ForgetpsdActivity.class);
        assertEquals("忘记密码", text(forget.getWindow().getDecorView(), R.id.tv_title));
        // The ll_show section stays hidden on the forgotten-password page.
        assertEquals(View.GONE, forget.findViewById(R.id.ll_show).getVisibility());
        type(forget, R.id.et_mobile, mobile);
        tap(forget, R.id.tv_getcode);
        waitFor("the countdown", () -> !forget.findViewById(R.id.tv_getcode).isEnabled());
        type(forget, R.id.et_code, server.lastSmsCode(mobile));
        type(forget, R.id.et_psw, "new12345");
        tap(forget, R.id.tv_register);
        waitForToast("修改密码成功！");
        assertTrue(forget.isFinishing());
        // The old password stops working and the new one logs in.
        assertEquals("100007", login(mobile, PASSWORD).get("result").getAsString());
        assertEquals(Config.resultCode, login(mobile, "new12345").get("result").getAsString());
    }

    /** The reset form checks the fields but sets no strength rule; the server checks the code and the mobile. */
    @Test
    public void forgottenPasswordChecksAndRefusals() {
        ForgetpsdActivity forget = open(ForgetpsdActivity.class);
        expect(forget, R.id.tv_register, "请输入登录账号");
        expect(forget, R.id.tv_getcode, "请输入手机号码");
        type(forget, R.id.et_mobile, "1380000000");
        expect(forget, R.id.tv_register, "请输入正确的11位手机号码");
        expect(forget, R.id.tv_getcode, "请输入正确的手机号码");
        type(forget, R.id.et_mobile, newMobile());
        expect(forget, R.id.tv_register, "请输入6位短信校验码");
        type(forget, R.id.et_code, "12345");
        expect(forget, R.id.tv_register, "请输入正确的6位短信验证码");
        type(forget, R.id.et_code, "123456");
        // With every other field valid, the new password is the last field checked.
        expect(forget, R.id.tv_register, "请输入新的密码");
        // A new mobile passes the local checks, so the server refuses it on the code request as
        // unregistered.
        tap(forget, R.id.tv_getcode);
        waitForToast("该手机号未注册(100006)");

        String mobile = member();
        type(forget, R.id.et_mobile, mobile);
        tap(forget, R.id.tv_getcode);
        waitFor("the countdown", () -> !forget.findViewById(R.id.tv_getcode).isEnabled());
        type(forget, R.id.et_code, server.lastSmsCode(mobile).equals("000000") ? "000001" : "000000");
        // A one-character password passes locally because this form applies no strength rule, so
        // the wrong code is what the server refuses.
        type(forget, R.id.et_psw, "1");
        tap(forget, R.id.tv_register);
        waitForToast("验证码错误(100003)");
        // After the refusal the page stays open.
        assertFalse(forget.isFinishing());
    }

    /** The agreement dialog RegisterActivity opens a second after it starts. */
    private static View agreement(RegisterActivity register) {
        // The dialog appears only after a second of main-looper time, so the looper is advanced
        // before the fragments are searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (Fragment f : register.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseDialog) {
                return f.getView();
            }
        }
        // Reaching here means no BaseDialog fragment was attached after that second.
        throw new AssertionError("no agreement dialog");
    }
}
