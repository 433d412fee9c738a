/*
 * Robolectric tests that drive the app's QR-code account screens against a local test server and a
 * member signed in before each test. The helpers build server state in a fixed order: certify
 * registers real-name data, and accountWith certifies, registers the account, sets the local open
 * flag, then creates, pays and recharges an order so the account holds the given fen. Tests reuse
 * NfcRechargeTest's static helpers (pay, payResult, orders, lastOrder, later) and the values
 * SPUtils keeps, so a screen is opened only after the state it queries exists.
 */
package com.aldatra.wenzhou_citycard.recharge;

import static com.aldatra.wenzhou_citycard.recharge.NfcRechargeTest.dialogText;
import static com.aldatra.wenzhou_citycard.recharge.NfcRechargeTest.dialogWith;
import static com.aldatra.wenzhou_citycard.recharge.NfcRechargeTest.later;
import static com.aldatra.wenzhou_citycard.recharge.NfcRechargeTest.laterUntil;
import static com.aldatra.wenzhou_citycard.recharge.NfcRechargeTest.me;
import static com.aldatra.wenzhou_citycard.recharge.NfcRechargeTest.pay;
import static com.aldatra.wenzhou_citycard.recharge.NfcRechargeTest.payResult;
import static com.aldatra.wenzhou_citycard.recharge.NfcRechargeTest.row;
import static com.aldatra.wenzhou_citycard.recharge.NfcRechargeTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.aldatra.wenzhou_citycard.AppTestBase;
import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.activity.ConsumptionQueryActivity;
import com.aldatra.wenzhou_citycard.activity.PaySuccessActivity;
import com.aldatra.wenzhou_citycard.activity.QCodeActivity;
import com.aldatra.wenzhou_citycard.activity.RechargeActivity;
import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.utils.SPUtils;
import com.alipay.sdk.app.PayTask;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/** The QR-code (云码) account: opening it, the ride code, its recharge and its history. */
public class QrAccountTest extends AppTestBase {
    /**
     * Static, so it keeps counting across tests in one JVM; each certify call increments it first,
     * giving a distinct ID number each time, e.g. the first call builds 11010519900100001 before
     * idNo sees it.
     */
    private static int people;

    /**
     * Starts the server before signing in, so every test begins with a member signed in against a
     * running server.
     */
    @Before
    public void signedIn() {
        startServer();
        signIn();
    }

    /** Real-name data for the member (a valid, unused ID number each time). */
    static void certify() {
        // The member comes from the openid that signIn stored; with nothing stored the empty
        // default is sent.
        certify((String) SPUtils.get(Config.Users.MEMOPENID, ""), "张三", idNo(String.format("1101051990010%04d", ++people)));
    }

    /** An open account holding fen, set up at the server; the app stores the flag as its login would. */
    static void accountWith(String fen) {
        certify();
        data(post(Config.userInfoReg, me()));
        // Set by hand because the account is opened at the server here rather than through the
        // screen.
        SPUtils.put(Config.Users.ISOPENCODEACCOUNT, "Y");
        // Amounts are in fen: "1000" later shows as 10.00 and "150" as 1.50; ordtype 70 is the
        // same value the recharge screen receives as its extra.
        String ordid = data(post(Config.orderCreate, me("ordtype", "70", "acctype", "01", "ordamt", fen, "paytype", "21")))
                .get("ordid").getAsString();
        // The order is paid at the server before the recharge call, which is the order the account
        // credit depends on in this helper.
        pay(ordid, "21");
        data(post(Config.orderRecharge, me("ordid", ordid, "ordtype", "70", "ordamt", fen)));
    }

    /**
     * Builds the launch intent; the tests use it to hand RechargeActivity ordtype 70.
     */
    static Intent extra(String key, String value) {
        return new Intent().putExtra(key, value);
    }

    @Test
    public void openingTheAccountLeadsToTheTopUpPromptWhileItHoldsLessThanTwoYuan() {
        // Certified but not opened, so the screen first offers to open; the open leaves a zero
        // balance, which is below the two-yuan fare and so leads to the top-up prompt.
        certify();
        QCodeActivity screen = open(QCodeActivity.class);
        assertEquals("尚未开户", shown(screen, R.id.tv_qcodeno));
        assertEquals("请您开通乘车码", shown(screen, R.id.tv_text));
        assertEquals("开通", shown(screen, R.id.btn_login));
        tap(screen, R.id.btn_login);
        waitFor("the top-up prompt", () -> shown(screen, R.id.tv_text).startsWith("您的余额不足"));
        assertEquals("您的余额不足以支付公交最低单程票价2元，请充值后重试。", shown(screen, R.id.tv_text));
        assertEquals("Y", SPUtils.get(Config.Users.ISOPENCODEACCOUNT, "N"));
        assertEquals("去充值", shown(screen, R.id.btn_login));
        tap(screen, R.id.btn_login);
        Intent next = started(screen);
        assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("70", next.getStringExtra("ordtype"));
    }

    @Test
    public void aBalanceQueryThatFailsOffersToAskAgain() {
        // The account is funded first so the screen goes on to query a balance, which then fails
        // because the server is stopped.
        accountWith("1000");
        // The network goes down (the next test starts a new server).
        stopServer();
        QCodeActivity screen = open(QCodeActivity.class);
        waitFor("the failure", () -> shown(screen, R.id.tv_text).equals("网络请求失败"));
        assertEquals("再次获取", shown(screen, R.id.btn_login));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_lodinshow).getVisibility());
    }

    @Test
    public void withoutRealNameTheAccountIsNotOpenedAndItsPagesStayClosed() {
        // No certify call here, so the server refuses to open the account and the flag keeps its
        // "N".
        QCodeActivity screen = open(QCodeActivity.class);
        tap(screen, R.id.btn_login);
        waitFor("the failure", () -> shown(screen, R.id.tv_text).equals("开通账户失败"));
        assertEquals("再次开通", shown(screen, R.id.btn_login));
        assertEquals("N", SPUtils.get(Config.Users.ISOPENCODEACCOUNT, "N"));
        tap(screen, R.id.tv_recharge);
        assertEquals("二维码账户未开通", toast());
        tap(screen, R.id.tv_consumption);
        assertEquals("二维码账户未开通", toast());
    }

    @Test
    public void rideCodeIsShownWithTheBalanceMaskedUntilAskedFor() {
        accountWith("1000");
        QCodeActivity screen = open(QCodeActivity.class);
        waitFor("the code", () -> screen.findViewById(R.id.ll_qcode).getVisibility() == View.VISIBLE);
        assertNotNull(((ImageView) screen.findViewById(R.id.iv_code)).getDrawable());
        // With 1000 fen held, the masked balance reads *** and the checkbox reveals 10.00,
        // recording the choice under ISPASSWORD.
        assertEquals("***", shown(screen, R.id.tv_money));
        tap(screen, R.id.cb_showpwd);
        assertEquals("10.00", shown(screen, R.id.tv_money));
        assertEquals("Y", SPUtils.get(Config.Users.ISPASSWORD, "N"));
    }

    @Test
    public void accountRechargePaidThroughThePlatformRaisesTheBalance() {
        // accountWith already made one order, so the submitted recharge is the second and orders()
        // reaching two means it was created.
        accountWith("150");
        RechargeActivity screen = open(RechargeActivity.class, extra("ordtype", "70"));
        waitFor("the balance", () -> shown(screen, R.id.tv_money).equals("1.50"));
        tap(screen, R.id.rbt2);
        tap(screen, R.id.tv_submit);
        waitFor("the order", () -> NfcRechargeTest.orders().size() == 2);
        waitForToast("当前版本不支持");
        assertEquals("31", NfcRechargeTest.lastOrder().get("paytype").getAsString());
        // The test pays the order at the server itself, then payResult(0) lets the screen go on to
        // query it.
        pay(NfcRechargeTest.lastOrder().get("ordid").getAsString(), "31");
        payResult(0);
        later(3);
        PaySuccessActivity result = open(PaySuccessActivity.class, started(screen));
        assertEquals("微信支付", shown(result, R.id.tv_text1));
        assertEquals("20.00", shown(result, R.id.tv_text2));
        assertEquals("二维码账户充值", shown(result, R.id.tv_text3));
        // 1.50 held plus the 20.00 chosen with rbt2 gives 21.50.
        assertEquals("21.50", shown(result, R.id.tv_text4));
    }

    @Test
    public void aRechargeThePlatformNeverConfirmsEndsUnconfirmedAfterTheLastQuery() {
        // Nothing pays this order at the server, so every query finds it unpaid and it keeps
        // ordstate 0.
        accountWith("150");
        RechargeActivity screen = open(RechargeActivity.class, extra("ordtype", "70"));
        tap(screen, R.id.tv_submit);
        waitForToast("当前版本不支持");
        payResult(0);
        // laterUntil advances the clock until the screen gives up and shows its dialog.
        laterUntil("the dialog", () -> dialogText(screen) != null);
        assertEquals("订单结果不确认，请至网点查询", dialogText(screen));
        assertEquals("0", NfcRechargeTest.lastOrder().get("ordstate").getAsString());
    }

    @Test
    public void theAmountKeypadStartsEmptyEachTimeItOpens() {
        accountWith("150");
        RechargeActivity screen = open(RechargeActivity.class, extra("ordtype", "70"));
        // Digits 1 and 2 are typed, then the pad is closed; reopening and typing 5 must read 5.00,
        // not 125.00.
        tap(screen, R.id.rbt6);
        View pad = dialogWith(screen, R.id.et_amount);
        pad.findViewById(R.id.btn_number_1).performClick();
        pad.findViewById(R.id.btn_number_2).performClick();
        pad.findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(screen, R.id.rbt6);
        pad = dialogWith(screen, R.id.et_amount);
        pad.findViewById(R.id.btn_number_5).performClick();
        assertEquals("5.00", text(pad, R.id.et_amount));
        pad.findViewById(R.id.bt_next).performClick();
        assertEquals("5元", shown(screen, R.id.rbt6));
        tap(screen, R.id.tv_submit);
        waitFor("the order", () -> NfcRechargeTest.orders().size() == 2);
        // The 5-yuan choice is sent as 500 fen.
        assertEquals("500", NfcRechargeTest.lastOrder().get("ordamt").getAsString());
    }

    /** The Alipay app, which answers paid only when the test lets it (the stand-in in stubs/ answers unpaid at once). */
    @Implements(PayTask.class)
    public static class SlowPaidAlipay {
        /**
         * Static so the test and the shadowed PayTask share them; the test must create both
         * latches before submitting, or payV2 meets null.
         */
        static CountDownLatch paying, answer;
        /**
         * Kept so the test can join the paying thread and know payV2 has returned.
         */
        static Thread payer;

        /**
         * Signals that it was entered, blocks until the test releases answer, then returns the map
         * the class comment calls paid.
         */
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showPayLoading) throws InterruptedException {
            payer = Thread.currentThread();
            paying.countDown();
            answer.await();
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\"}}");
            return result;
        }
    }

    @Test
    @org.robolectric.annotation.Config(shadows = SlowPaidAlipay.class)
    public void anAlipayResultArrivingAfterTheScreenIsClosedIsDropped() throws InterruptedException {
        // cb1 is tapped below before submitting, which routes the payment through payV2.
        accountWith("150");
        SlowPaidAlipay.paying = new CountDownLatch(1);
        SlowPaidAlipay.answer = new CountDownLatch(1);
        ActivityController<RechargeActivity> controller = Robolectric.buildActivity(RechargeActivity.class, extra("ordtype", "70")).setup();
        tap(controller.get(), R.id.cb1);
        tap(controller.get(), R.id.tv_submit);
        waitFor("Alipay", () -> SlowPaidAlipay.paying.getCount() == 0);
        // The screen is destroyed while payV2 is still blocked, so its result can only arrive
        // afterwards.
        controller.pause().stop().destroy();
        SlowPaidAlipay.answer.countDown();
        // Joining before later(4) ensures the result was delivered before the clock moves on.
        SlowPaidAlipay.payer.join();
        later(4);
        // The last order still carries paytype 21.
        assertEquals("21", NfcRechargeTest.lastOrder().get("paytype").getAsString());
    }

    @Test
    public void recordsOfTheAccountAreListed() {
        // The recharge made by accountWith is the account's only record, so it is row 0 with
        // amount and balance both 10.00.
        accountWith("1000");
        QCodeActivity code = open(QCodeActivity.class);
        tap(code, R.id.tv_consumption);
        ConsumptionQueryActivity screen = open(ConsumptionQueryActivity.class, started(code));
        assertEquals("二维码消费查询", shown(screen, R.id.tv_title));
        RecyclerView rows = screen.findViewById(R.id.rv_list);
        waitFor("the record", () -> row(rows, 0) != null);
        assertEquals("交易类型：二维码账户充值", text(row(rows, 0), R.id.tv_text2));
        assertEquals("交易金额：10.00", text(row(rows, 0), R.id.tv_text3));
        assertEquals("账户余额：10.00", text(row(rows, 0), R.id.tv_text6));
    }
}
