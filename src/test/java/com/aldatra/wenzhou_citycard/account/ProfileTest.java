/*
 * Drives the signed-in member's own screens under Robolectric and checks both what each screen
 * shows and what the server holds afterwards. Every test except the guest header signs in first.
 * Each then opens an activity, types into fields and taps controls, and asserts on toasts, started
 * intents, finishing state and values in SPUtils. Effects that reach beyond the UI are confirmed
 * by logging in, or by posting a query straight to the server. The private helpers at the end get
 * a window's root view, fill the three password fields, read a member's memopenid and set up a
 * ranked card with a paid top-up.
 */
package com.aldatra.wenzhou_citycard.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.aldatra.wenzhou_citycard.AppTestBase;
import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.activity.CertificateActivity;
import com.aldatra.wenzhou_citycard.activity.ChangePhoneNumActivity;
import com.aldatra.wenzhou_citycard.activity.ChangepasswordActivity;
import com.aldatra.wenzhou_citycard.activity.IdentityShowActivity;
import com.aldatra.wenzhou_citycard.activity.LoginActivity;
import com.aldatra.wenzhou_citycard.activity.MainActivity;
import com.aldatra.wenzhou_citycard.activity.UserinfoActivity;
import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.utils.EncryptionUtil;
import com.aldatra.wenzhou_citycard.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** The member's own pages: settings, logout, mobile and password changes, the Mine header, real-name data. */
public class ProfileTest extends AppTestBase {

    @Test
    public void settingsPageShowsTheMobileAndLeadsToTheChanges() {
        signIn();
        UserinfoActivity info = open(UserinfoActivity.class);
        assertEquals("个人设置", text(root(info), R.id.tv_title));
        // The settings page shows the mobile stored in SPUtils at sign-in, so the two must match
        // character for character.
        assertEquals(SPUtils.get(Config.Users.MOBILE, ""), text(root(info), R.id.tv_phone));
        tap(info, R.id.ll_mobile);
        // started(info) is read after each tap, so each assertion sees only the intent that tap
        // launched.
        assertEquals(ChangePhoneNumActivity.class.getName(), started(info).getComponent().getClassName());
        tap(info, R.id.ll_password);
        assertEquals(ChangepasswordActivity.class.getName(), started(info).getComponent().getClassName());
    }

    @Test
    public void logoutClearsTheMemberAndClosesTheMainScreen() {
        // MainActivity is opened with the sign-in result so that the logout can be seen closing it
        // too, which is asserted further down.
        MainActivity main = open(MainActivity.class, signIn());
        UserinfoActivity info = open(UserinfoActivity.class);
        tap(info, R.id.btn_exit);
        // The exit button only opens a confirmation dialog; nothing is cleared until its positive
        // button is clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认退出温州市民卡", text(dialog.getWindow().getDecorView(), R.id.txt_msg));
        dialog.findViewById(R.id.btn_pos).performClick();
        assertEquals("退出登录成功", toast());
        assertEquals(LoginActivity.class.getName(), started(info).getComponent().getClassName());
        assertTrue(info.isFinishing());
        assertTrue(main.isFinishing());
        // Logout resets the session fields: the login type goes back to "0", and the memopenid and
        // phone become empty.
        assertEquals("0", SPUtils.get(Config.Users.LOGINTYPE, ""));
        assertEquals("", SPUtils.get(Config.Users.MEMOPENID, ""));
        assertEquals("", SPUtils.get(Config.Users.MOBILEPHONE, ""));
    }

    @Test
    public void changingTheMobileSignsOutAndTheNewNumberLogsIn() {
        signIn();
        String old = (String) SPUtils.get(Config.Users.MOBILE, "");
        ChangePhoneNumActivity change = open(ChangePhoneNumActivity.class);
        // The old number is prefilled from the stored mobile and is not focusable, so only the new
        // number can be edited.
        assertEquals(old, text(root(change), R.id.et_oldmobile));
        assertFalse(change.findViewById(R.id.et_oldmobile).isFocusable());
        String mobile = newMobile();
        type(change, R.id.et_newmobile, mobile);
        tap(change, R.id.btn_code);
        // The code button disables once the code has been requested, so the SMS code is read from
        // the server only after the request.
        waitFor("the countdown", () -> !change.findViewById(R.id.btn_code).isEnabled());
        type(change, R.id.et_code, server.lastSmsCode(mobile));
        tap(change, R.id.btn_chang);
        waitForToast("修改电话号码成功！");
        assertEquals(LoginActivity.class.getName(), started(change).getComponent().getClassName());
        assertEquals("0", SPUtils.get(Config.Users.LOGINTYPE, ""));
        // The change takes effect at the server: the new number logs in with the unchanged
        // password.
        assertEquals(Config.resultCode, login(mobile, PASSWORD).get("result").getAsString());
        // The old number is now refused with 100006, the code the forgot-password form shows for
        // an unregistered mobile.
        assertEquals("100006", login(old, PASSWORD).get("result").getAsString());
    }

    @Test
    public void changeMobileChecksAndRefusals() {
        signIn();
        String old = (String) SPUtils.get(Config.Users.MOBILE, "");
        ChangePhoneNumActivity change = open(ChangePhoneNumActivity.class);
        // Both buttons check for an empty new number, each with its own wording.
        expect(change, R.id.btn_code, "请输入新的手机号");
        expect(change, R.id.btn_chang, "请输入新的手机号码");
        // Ten digits: one short of a mobile number, so the format check fails before any request
        // is made.
        type(change, R.id.et_newmobile, "1380000000");
        expect(change, R.id.btn_code, "请输入正确的手机号码");
        // The member's own number passes the format check but is refused as identical to the old
        // one.
        type(change, R.id.et_newmobile, old);
        expect(change, R.id.btn_chang, "新号码不能和老号码一致");
        type(change, R.id.et_newmobile, newMobile());
        expect(change, R.id.btn_chang, "请输入验证码");
        // Five digits: the code must have six.
        type(change, R.id.et_code, "12345");
        expect(change, R.id.btn_chang, "请输入正确的6位验证码");
        // Another registered member's number passes every local check, so the refusal comes from
        // the server when the code is requested.
        type(change, R.id.et_newmobile, member());
        tap(change, R.id.btn_code);
        waitForToast("该手机号已注册(100005)");
    }

    @Test
    public void changingThePasswordTakesEffectAtTheServer() {
        signIn();
        String mobile = (String) SPUtils.get(Config.Users.MOBILE, "");
        ChangepasswordActivity change = open(ChangepasswordActivity.class);
        assertEquals("修改密码", text(root(change), R.id.tv_title));
        // The arguments are the current password, the new one, and the new one again.
        passwords(change, PASSWORD, "new12345", "new12345");
        tap(change, R.id.btn_confirm);
        waitForToast("修改密码成功！");
        // A successful change closes the page.
        assertTrue(change.isFinishing());
        assertEquals(Config.resultCode, login(mobile, "new12345").get("result").getAsString());
        // The old password no longer logs in, which proves the change reached the server.
        assertEquals("100007", login(mobile, PASSWORD).get("result").getAsString());
    }

    @Test
    public void changePasswordChecksAndRefusals() {
        signIn();
        ChangepasswordActivity change = open(ChangepasswordActivity.class);
        // The fields are checked in order, current, new, then repeat, and only the first failure
        // is reported.
        expect(change, R.id.btn_confirm, "请输入当前密码");
        passwords(change, PASSWORD, "", "");
        expect(change, R.id.btn_confirm, "请输入新密码");
        passwords(change, PASSWORD, "new12345", "");
        expect(change, R.id.btn_confirm, "请再次输入新密码");
        passwords(change, PASSWORD, "new12345", "new123456");
        expect(change, R.id.btn_confirm, "两次输入的新密码不一致，请再次输入");
        // Each candidate fails the strength rule: "new1234" has seven characters, "newpassw" has
        // no digit and "12345678" has no letter.
        for (String weak : new String[]{"new1234", "newpassw", "12345678"}) {
            passwords(change, PASSWORD, weak, weak);
            expect(change, R.id.btn_confirm, change.getString(R.string.passwordtis));
        }
        // Every field passes locally, so the wrong current password is caught only by the server,
        // which answers 100008.
        passwords(change, "abc99999", "new12345", "new12345");
        tap(change, R.id.btn_confirm);
        waitForToast("原密码错误(100008)");
        // After a refusal the page stays open so the member can retry.
        assertFalse(change.isFinishing());
    }

    /** The header follows queryMember: ranking of the member's card, and the unread badge on the page and the tab. */
    @Test
    public void mineHeaderShowsTheMemberRankingAndUnreadBadge() {
        MainActivity main = open(MainActivity.class, signIn());
        String mobile = (String) SPUtils.get(Config.Users.MOBILE, "");
        // Binding card A, opening its account and loading a paid top-up puts the card in the
        // ranking, at first place since it is the only one.
        rechargeCardAccount((String) SPUtils.get(Config.Users.MEMOPENID, ""), "3104880000000000001");
        View mine = mine(main);
        // The header fills in after the member query returns, so the test waits for the ranking
        // text rather than reading it at once.
        waitFor("the ranking", () -> text(mine, R.id.tv_num).equals("第1名"));
        // The nickname masks the middle of the mobile: 13800000001 becomes "138" + "****" +
        // "0001".
        assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(7), text(mine, R.id.tv_nikename));
        assertEquals("未实名登记", text(mine, R.id.tv_indotype));
        assertEquals(mobile, text(mine, R.id.tv_mobile));
        assertEquals("0积分", text(mine, R.id.tv_integral));
        assertEquals("0元", text(mine, R.id.tv_money));
        assertEquals(View.GONE, mine.findViewById(R.id.tv_login).getVisibility());
        // The unread badge shows both on the Mine page and on the main tab bar.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tab_cart_sum).getVisibility());
        assertEquals(View.VISIBLE, main.sum.getVisibility());
        assertEquals("Y", SPUtils.get(Config.Users.IFUNREDMSG, ""));
        assertEquals("1", SPUtils.get(Config.Users.ORDER, ""));
    }

    @Test
    public void mineHeaderForAGuest() {
        // No sign-in: the header falls back to its guest texts and offers the login button.
        MainActivity main = open(MainActivity.class);
        View mine = mine(main);
        assertEquals("欢迎您使用", text(mine, R.id.tv_nikename));
        assertEquals("消费产生积分", text(mine, R.id.tv_integral));
        assertEquals("查看奖励明细", text(mine, R.id.tv_money));
        assertEquals(View.GONE, mine.findViewById(R.id.ll_mx).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_login).getVisibility());
    }

    /** From the Mine page: real-name registration while there is no ID number, then the masked identity. */
    @Test
    public void realNameRegistrationThenTheMaskedIdentity() {
        MainActivity main = open(MainActivity.class, signIn());
        View mine = mine(main);
        // With no ID number stored yet, the authentication row leads to real-name registration.
        mine.findViewById(R.id.ll_authentication).performClick();
        Intent next = started(main);
        assertEquals(CertificateActivity.class.getName(), next.getComponent().getClassName());
        CertificateActivity cert = open(CertificateActivity.class, next);
        assertEquals("实名登记", text(root(cert), R.id.tv_title));
        type(cert, R.id.et_realname, "张三丰");
        // The check character is typed as a lowercase x.
        type(cert, R.id.et_idno, "33030219900101003x");
        tap(cert, R.id.btn_next);
        waitForToast("实名登记成功！");
        assertTrue(cert.isFinishing());
        // The app stores the name and ID number locally exactly as typed, lowercase x included.
        assertEquals("33030219900101003x", SPUtils.get(Config.Users.IDNO, ""));
        assertEquals("张三丰", SPUtils.get(Config.Users.CUSTNAME, ""));
        Map<String, String> query = new HashMap<>();
        query.put("queryflag", "0");
        query.put("memopenid", (String) SPUtils.get(Config.Users.MEMOPENID, ""));
        // The server holds the ID with an uppercase X, while the local copy keeps the lowercase
        // form.
        assertEquals("33030219900101003X", data(post(Config.queryMember, query)).get("idno").getAsString());

        // Now that an ID number is stored, the same row leads to the identity page instead of
        // registration.
        mine.findViewById(R.id.ll_authentication).performClick();
        next = started(main);
        assertEquals(IdentityShowActivity.class.getName(), next.getComponent().getClassName());
        IdentityShowActivity show = open(IdentityShowActivity.class, next);
        assertEquals("身份信息", text(root(show), R.id.tv_title));
        // The name shows only from its second character, and the ID number shows only its last
        // four characters, "003x", after fixed groups of asterisks.
        assertEquals("*三丰", text(root(show), R.id.tv_name));
        assertEquals("**** **** **** **003x", text(root(show), R.id.tv_idno));
        tap(show, R.id.btn_close);
        assertTrue(show.isFinishing());
    }

    /** The form checks in order, the ID-number rule (check character, real birth date not in the future), the server. */
    @Test
    public void realNameChecksAndRefusals() {
        signIn();
        CertificateActivity cert = open(CertificateActivity.class);
        expect(cert, R.id.btn_next, "请输入您的姓名");
        // A Latin name passes the empty check; the Chinese-name rule only runs after the ID format
        // check below.
        type(cert, R.id.et_realname, "Zhang San");
        expect(cert, R.id.btn_next, "请输入您的身份证号码");
        // Seventeen characters fail the format check.
        type(cert, R.id.et_idno, "33030219900101001");
        expect(cert, R.id.btn_next, "请输入正确格式的身份证号码");
        // The format is now accepted, so the name rule is reached and rejects the Latin name.
        type(cert, R.id.et_idno, "330302199001010013");
        expect(cert, R.id.btn_next, "请输入汉字姓名，不能包含其他字符");
        type(cert, R.id.et_realname, "张三");
        // These numbers pass the format but fail the ID rule, all with the same message.
        for (String bad : new String[]{"330302199001010014", "330302199002300012", "330302209901010015"}) {
            type(cert, R.id.et_idno, bad);
            tap(cert, R.id.btn_next);
            // Each number is the assertion message, so a failure names the number that was
            // accepted.
            assertEquals(bad, "请输入正确的身份证号码", toast());
        }
        // A second member certifies this ID number first, so the server refuses it for the
        // signed-in member with 100015.
        String other = memopenid(member());
        certify(other, "李四", "330302198512310021");
        type(cert, R.id.et_idno, "330302198512310021");
        tap(cert, R.id.btn_next);
        waitForToast("该身份证号码已被认证(100015)");
        assertFalse(cert.isFinishing());
        // A refused registration leaves no ID number stored locally.
        assertEquals("", SPUtils.get(Config.Users.IDNO, ""));
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static void passwords(ChangepasswordActivity change, String current, String next, String again) {
        type(change, R.id.et_pwddq, current);
        type(change, R.id.et_repwd, next);
        type(change, R.id.et_repwdagin, again);
    }

    private static String memopenid(String mobile) {
        return data(login(mobile, PASSWORD)).get("memopenid").getAsString();
    }

    /** Setup: binds the card, opens its account and has a paid top-up loaded, which ranks the card. */
    private static void rechargeCardAccount(String memopenid, String cardno) {
        // One map is reused throughout, so each later post carries every key of the earlier ones
        // plus its own.
        Map<String, String> body = new HashMap<>();
        body.put("memopenid", memopenid);
        body.put("maincardno", cardno);
        body.put("bindtype", "0");
        data(post(Config.bindcard, body));
        body.put("cardno", cardno);
        body.put("acctype", "01");
        // The account PIN is encrypted together with the card number.
        body.put("passwd", EncryptionUtil.encPasswd(cardno, "123456"));
        data(post(Config.accOpen, body));
        body.put("ordtype", "71");
        body.put("paytype", "21");
        // The amount is in the same minor units as CardsTest's top-ups, where 100 shows as 1.00.
        body.put("ordamt", "100");
        body.put("ordid", data(post(Config.orderCreate, body)).get("ordid").getAsString());
        // This stands for the payment platform's notification, which the recharge call after it
        // depends on.
        data(post("pay/notify", body));
        data(post(Config.orderRecharge, body));
    }
}
