/*
 * Exercises card reading, recharge orders, payment confirmation and card loading with a
 * StandInCard placed in the field by CardTap; the ShadowCardIsoDep shadow serves its IsoDep
 * traffic. A recharge test reads the card into NfcRechargeActivity and taps submit, which creates
 * an order at the test server. It then marks the order paid with pay, hands a pay result to
 * WXPayEntryActivity and advances the main looper with later or laterUntil so the delayed order
 * queries and the load can run. Outcomes are checked on the dialog or next screen, the card
 * balance in cents and the server's ordstate.
 */
package com.aldatra.wenzhou_citycard.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.aldatra.wenzhou_citycard.AppTestBase;
import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.activity.CardOrderListActivity;
import com.aldatra.wenzhou_citycard.activity.CompensateOrderActivity;
import com.aldatra.wenzhou_citycard.activity.NfcRechargeActivity;
import com.aldatra.wenzhou_citycard.activity.PaySuccessActivity;
import com.aldatra.wenzhou_citycard.activity.UnfulfilledOrderActivity;
import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.utils.SPUtils;
import com.aldatra.wenzhou_citycard.widget.dialog.BaseDialog;
import com.aldatra.wenzhou_citycard.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import citycard.card.CardTap;
import citycard.card.ShadowCardIsoDep;
import citycard.card.StandInCard;

/** NFC card recharge, the unfinished-order list and its make-up load, the pay result page, my orders. */
@org.robolectric.annotation.Config(shadows = ShadowCardIsoDep.class)
public class NfcRechargeTest extends AppTestBase {

    /**
     * A fresh server for each test, because some tests stop the server partway through.
     */
    @Before
    public void nfcOn() {
        startServer();
        signIn();
        CardTap.nfcOn(RuntimeEnvironment.getApplication());
    }

    @After
    public void lift() {
        // Without this, a card left in the field by one test would still answer in the next.
        CardTap.remove();
    }

    /** The WeChat app hands its pay result to the app's WXPayEntryActivity (errCode 0 = paid). */
    static void payResult(int errCode) {
        // A new entry activity is built for each result. The idle lets whatever the response posts
        // to the main looper run before the caller checks.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        entry.onResp(resp);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the screen's delayed order query run. */
    static void later(int seconds) {
        // idleFor moves the looper clock forward and runs every task due within those seconds, so
        // a query delayed by up to that time runs with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Lets the screen's delayed order queries run, one second at a time, until the condition holds. */
    static void laterUntil(String what, BooleanSupplier condition) {
        // The clock moves one second before each check, so the condition is tested after 1, 2, 3 …
        // seconds of looper time until it holds.
        waitFor(what, () -> {
            later(1);
            return condition.getAsBoolean();
        });
    }

    /**
     * Pairs are read two at a time, so kv needs an even length; an odd one throws
     * ArrayIndexOutOfBoundsException at kv[i + 1]. For example, me("pageseq", "0") gives memopenid
     * plus pageseq "0", and a "memopenid" pair would replace the signed-in id.
     */
    static Map<String, String> me(String... kv) {
        Map<String, String> m = new HashMap<>();
        m.put("memopenid", (String) SPUtils.get(Config.Users.MEMOPENID, ""));
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** The member's newest order at the server. */
    static JsonObject lastOrder() {
        // Asks for the first page of ten and takes element 0, so at least one order must exist.
        // The tests expect ordstate "0" before payment, "1" once paid and "2" after the load.
        return data(post(Config.orderList, me("pageseq", "0", "pagerecnum", "10"))).getAsJsonArray("ordlist").get(0).getAsJsonObject();
    }

    /** The text of the newest message dialog (BaseDialog) the screen shows, or null. */
    static String dialogText(FragmentActivity activity) {
        // Only dialogs holding tv_context count, so the amount keypad, which holds et_amount, is
        // never returned here.
        View v = dialogWith(activity, R.id.tv_context);
        return v == null ? null : text(v, R.id.tv_context);
    }

    /** The view of the newest BaseDialog that has the given view. */
    static View dialogWith(FragmentActivity activity, int id) {
        List<Fragment> all = activity.getSupportFragmentManager().getFragments();
        // Walks from the end of the fragment list, so the most recently added dialog wins when
        // several are open.
        for (int i = all.size() - 1; i >= 0; i--) {
            // Fragments that are not BaseDialog, or that have no view yet, are skipped.
            View v = all.get(i) instanceof BaseDialog ? all.get(i).getView() : null;
            if (v != null && v.findViewById(id) != null) return v;
        }
        return null;
    }

    static String shown(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static void pay(String ordid, String paytype) {
        Map<String, String> notify = new HashMap<>();
        notify.put("ordid", ordid);
        notify.put("paytype", paytype);
        // Marks the order paid at the test server with that pay type; the call goes to the server
        // only, and the screen is not told.
        data(post("pay/notify", notify));
    }

    /** Taps submit and returns the order the screen created. */
    static JsonObject submit(Activity screen) {
        // Counts orders before the tap and waits for one more, so the order returned is the one
        // this tap created, provided the newest order comes first.
        int before = orders().size();
        tap(screen, R.id.tv_submit);
        waitFor("the order", () -> orders().size() > before);
        return lastOrder();
    }

    static com.google.gson.JsonArray orders() {
        // Up to 100 orders, which is enough for the counting in submit; lastOrder asks for only
        // ten.
        return data(post(Config.orderList, me("pageseq", "0", "pagerecnum", "100"))).getAsJsonArray("ordlist");
    }

    /** A paid card-load order made at the server for the card, as another phone of the member would. */
    static String paidOrder(String cardno, String ordamt, String paytype) {
        // A card-load order with cardbal fixed at 1000, whatever the card holds. ordamt is in
        // cents, so "500" shows as 支付金额：5.00.
        String ordid = data(post(Config.orderCreate, me("ordtype", "32", "cardno", cardno, "cardbal", "1000", "transtype", "30",
                "ordamt", ordamt, "paytype", paytype))).get("ordid").getAsString();
        // Only pay type "21" is paid here. Any other type, such as "31" in the my-orders test,
        // stays 待支付.
        if (paytype.equals("21")) pay(ordid, paytype);
        return ordid;
    }

    static View row(RecyclerView list, int i) {
        // Null while the row is not laid out, which is why the tests wait for it instead of
        // reading at once.
        return list.getLayoutManager().findViewByPosition(i);
    }

    static NfcRechargeActivity screenWith(StandInCard card) {
        NfcRechargeActivity screen = open(NfcRechargeActivity.class);
        CardTap.tap(screen, card);
        // Runs what the card read posted, so the card number and balance are on screen before the
        // test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void paidOrderIsLoadedOntoTheCardAndTheResultPageShowsTheNewBalance() {
        StandInCard card = new StandInCard("3104880000000000001", 1000);
        NfcRechargeActivity screen = screenWith(card);
        assertEquals("3104880000000000001", shown(screen, R.id.tv_cardno));
        // The balance is kept in cents: 1000 shows as 10.00.
        assertEquals("10.00", shown(screen, R.id.tv_money));
        // rbt2 makes a 2000-cent order, paid with type "21".
        tap(screen, R.id.rbt2);
        JsonObject order = submit(screen);
        assertEquals("2000", order.get("ordamt").getAsString());
        assertEquals("21", order.get("paytype").getAsString());
        // Alipay's stand-in answers unpaid: the screen does not go on as if paid.
        later(10);
        assertEquals("0", lastOrder().get("ordstate").getAsString());
        assertEquals(1000, card.balance());

        // The order is paid at the server first, then the pay result arrives. Four seconds of
        // looper time let the order query see the payment and the load run.
        pay(order.get("ordid").getAsString(), "21");
        payResult(0);
        later(4);
        Intent next = started(screen);
        // The card holds 1000 + 2000 = 3000 cents, and the result page shows the 30.00 balance
        // next to the 20.00 paid.
        assertEquals(3000, card.balance());
        assertEquals("2", lastOrder().get("ordstate").getAsString());

        PaySuccessActivity result = open(PaySuccessActivity.class, next);
        assertEquals("支付宝支付", shown(result, R.id.tv_text1));
        assertEquals("20.00", shown(result, R.id.tv_text2));
        assertEquals("NFC充值", shown(result, R.id.tv_text3));
        assertEquals("30.00", shown(result, R.id.tv_text4));
        tap(result, R.id.tv_finish);
        assertTrue(result.isFinishing());
    }

    @Test
    public void aCardWhoseBasicFileIsLongerShowsItsOwnNumber() {
        // The card's basic-information file carries two more bytes before the fields the app reads.
        StandInCard card = new StandInCard("3104880000000000001", 1000) {
            @Override
            public synchronized String transceive(String apdu) {
                String answer = super.transceive(apdu);
                // Only the answer to that one command is changed; the card number must still be
                // found after the two extra bytes.
                return apdu.equals("00B0850000") ? "A55A" + answer : answer;
            }
        };
        NfcRechargeActivity screen = screenWith(card);
        assertEquals("3104880000000000001", shown(screen, R.id.tv_cardno));
    }

    @Test
    public void cardDataHelpersKeepTheLeadingZeroOfAnAmountAndTheOnlyKeptByte() throws Exception {
        // Hex 32 is 50 cents, shown as 0.50 with the leading zero kept.
        assertEquals("0.50", lanvavik.tools.util.StringUtil.convertHexCentToDecYuan("32"));
        // The assertions expect mode 1 to drop trailing "00" pairs and mode 0 to drop leading
        // ones, keeping the single byte that remains.
        assertEquals("12", com.aldatra.wenzhou_citycard.utils.StringUtil.trimForByte("120000", 1, "00"));
        assertEquals("34", com.aldatra.wenzhou_citycard.utils.StringUtil.trimForByte("000034", 0, "00"));
    }

    @Test
    public void submitBeforeAnyCardIsReadAsksForTheCardAndPlacesNoOrder() {
        NfcRechargeActivity screen = open(NfcRechargeActivity.class);
        tap(screen, R.id.tv_submit);
        // Without a card read, the screen stops at the toast and the server holds no order for the
        // member.
        assertEquals("请先将卡片贴在手机背面的NFC感应区", toast());
        assertEquals(0, orders().size());
    }

    @Test
    public void unfinishedOrderIsListedForTheCardAndTheMakeUpLoadFinishesIt() {
        // Made for this card before the list opens, so 500 paid cents are owed to it.
        String ordid = paidOrder("3104880000000000002", "500", "21");
        StandInCard card = new StandInCard("3104880000000000002", 1000);
        UnfulfilledOrderActivity list = open(UnfulfilledOrderActivity.class);
        CardTap.tap(list, card);
        RecyclerView rows = list.findViewById(R.id.rv_list);
        waitFor("the unfinished order", () -> row(rows, 0) != null);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("订单号：" + ordid, text(row(rows, 0), R.id.tv_text1));
        assertEquals("业务类型：卡片充值", text(row(rows, 0), R.id.tv_text2));
        assertEquals("支付金额：5.00", text(row(rows, 0), R.id.tv_text3));
        assertEquals("充值卡号：3104880000000000002", text(row(rows, 0), R.id.tv_text5));
        // The make-up button asks the user to lift the card and tap it again, then starts
        // CompensateOrderActivity.
        row(rows, 0).findViewById(R.id.tv_substitutes).performClick();
        assertEquals("请将卡片先拿开，再贴卡补登", toast());
        Intent makeUp = started(list);

        // The card is lifted so that the tap on the make-up screen is a new one, which that screen
        // reads.
        CardTap.remove();
        CompensateOrderActivity screen = open(CompensateOrderActivity.class, makeUp);
        CardTap.tap(screen, card);
        Intent next = started(screen);
        // The owed 500 cents are loaded: 1000 + 500 = 1500, shown as 15.00 on the result page.
        assertEquals(1500, card.balance());
        PaySuccessActivity result = open(PaySuccessActivity.class, next);
        assertEquals("NFC补登", shown(result, R.id.tv_text3));
        assertEquals("15.00", shown(result, R.id.tv_text4));
        // The list screen, still open, refreshes after the make-up and ends on the no-data panel.
        waitFor("the list to empty", () -> rows.getAdapter().getItemCount() == 0);
        assertEquals("暂无数据", shown(list, R.id.tv_netts));
    }

    @Test
    public void theNoDataPanelGoesWhenTheCardReadAgainHasAnUnfinishedOrder() {
        StandInCard card = new StandInCard("3104880000000000003", 1000);
        UnfulfilledOrderActivity list = open(UnfulfilledOrderActivity.class);
        CardTap.tap(list, card);
        View panel = list.findViewById(R.id.ll_nonetwork);
        waitFor("the no-data panel", () -> panel.getVisibility() == View.VISIBLE);
        String ordid = paidOrder("3104880000000000003", "500", "21");
        // Lifting the card first makes the next tap a new read, and that read finds the order just
        // made.
        CardTap.remove();
        CardTap.tap(list, card);
        RecyclerView rows = list.findViewById(R.id.rv_list);
        waitFor("the unfinished order", () -> row(rows, 0) != null);
        assertEquals("订单号：" + ordid, text(row(rows, 0), R.id.tv_text1));
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void payResultOfAnUnpaidOrderIsNotConfirmedAndNothingIsLoaded() {
        StandInCard card = new StandInCard("3104880000000000003", 1000);
        NfcRechargeActivity screen = screenWith(card);
        // No amount is chosen and pay is never called, so the order stays unpaid at the server.
        submit(screen);
        // The result says paid while the server says unpaid; the screen must go by the server.
        payResult(0);
        laterUntil("the dialog", () -> dialogText(screen) != null);
        assertEquals("订单结果不确认，请至网点查询", dialogText(screen));
        assertEquals(1000, card.balance());
        assertEquals("0", lastOrder().get("ordstate").getAsString());
    }

    @Test
    public void aPaymentThePlatformConfirmsWhileTheScreenKeepsAskingIsLoaded() throws InterruptedException {
        StandInCard card = new StandInCard("3104880000000000003", 1000);
        NfcRechargeActivity screen = screenWith(card);
        String ordid = submit(screen).get("ordid").getAsString();
        // A baseline of 订单查询 log entries, so the wait below counts only answers that arrive after
        // this pay result.
        int answers = ShadowLog.getLogsForTag("订单查询").size();
        payResult(0);
        later(4);
        // Screens of earlier tests may hear the pay result too: wait for the answers, then let them all in.
        waitFor("the first answer", () -> ShadowLog.getLogsForTag("订单查询").size() > answers);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // Still pending (PA21): no result yet, the screen asks again.
        assertNull(dialogText(screen));
        // Paid only after a query has seen the order pending, so a later query finds it paid. With
        // no amount chosen the order is 1000 cents, giving 1000 + 1000 = 2000.
        pay(ordid, "21");
        laterUntil("the load", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(PaySuccessActivity.class.getName(), started(screen).getComponent().getClassName());
        assertEquals(2000, card.balance());
    }

    @Test
    public void orderQueriesThatAllFailLeaveTheResultUnconfirmed() {
        NfcRechargeActivity screen = screenWith(new StandInCard("3104880000000000004", 1000));
        // A baseline, so the wait below is met only by this order's creation reply.
        int replies = ShadowLog.getLogsForTag("创建订单").size();
        submit(screen);
        waitFor("the order's reply", () -> ShadowLog.getLogsForTag("创建订单").size() > replies);
        // The network goes down (the next test starts a new server).
        stopServer();
        // With the server down every order query fails, and the screen must end on the unconfirmed
        // message rather than a load.
        payResult(0);
        laterUntil("the dialog", () -> dialogText(screen) != null);
        assertEquals("订单结果不确认，请至网点查询", dialogText(screen));
    }

    @Test
    public void cardLiftedBeforeThePayResultMustBeTappedAgainAndAnotherCardIsRefused() {
        StandInCard card = new StandInCard("3104880000000000004", 1000);
        NfcRechargeActivity screen = screenWith(card);
        pay(submit(screen).get("ordid").getAsString(), "21");
        // The card leaves the field after payment and before the load, so the screen asks for it
        // again with the sheet that holds iv_img.
        CardTap.remove();
        payResult(0);
        later(4);
        waitFor("the tap sheet", () -> dialogWith(screen, R.id.iv_img) != null);
        // A card with another number is refused; the order stays paid but unloaded, at ordstate
        // "1".
        CardTap.tap(screen, new StandInCard("3104880000000000009", 1000));
        waitFor("the dialog", () -> dialogText(screen) != null);
        assertEquals("读卡异常，充值失败", dialogText(screen));
        assertEquals("1", lastOrder().get("ordstate").getAsString());
    }

    @Test
    public void aRefusedLoadGoesToCardManagementWhichRerunsItOnceThenShowsTheServersAnswer() {
        // A card whose INITIALIZE FOR LOAD answer carries a wrong MAC1.
        StandInCard forged = new StandInCard("3104880000000000005", 1000) {
            @Override
            public synchronized String transceive(String apdu) {
                String answer = super.transceive(apdu);
                // Keeps the first 24 hex digits of the answer, replaces the next eight with zeros,
                // drops the rest and appends 9000. The screen must then show the server's code
                // 500011 and load nothing.
                return apdu.startsWith("8050") ? answer.substring(0, 24) + "00000000" + "9000" : answer;
            }
        };
        NfcRechargeActivity screen = screenWith(forged);
        pay(submit(screen).get("ordid").getAsString(), "21");
        payResult(0);
        later(4);
        waitFor("the dialog", () -> dialogText(screen) != null);
        assertEquals("卡片认证失败(500011)", dialogText(screen));
        assertEquals(1000, forged.balance());
        assertEquals("1", lastOrder().get("ordstate").getAsString());
    }

    @Test
    public void cardLiftedDuringTheLoadLeavesTheResultUnconfirmedAfterTheReTap() throws InterruptedException {
        // The card leaves the field right after answering INITIALIZE FOR LOAD: CREDIT FOR LOAD never reaches it.
        StandInCard card = new StandInCard("3104880000000000006", 1000) {
            @Override
            public synchronized String transceive(String apdu) {
                String answer = super.transceive(apdu);
                // Lifting the card inside transceive still returns this answer, but the next
                // command finds no card.
                if (apdu.startsWith("8050")) CardTap.remove();
                return answer;
            }
        };
        NfcRechargeActivity screen = screenWith(card);
        pay(submit(screen).get("ordid").getAsString(), "21");
        payResult(0);
        later(4);
        waitFor("the tap sheet", () -> dialogWith(screen, R.id.iv_img) != null);
        // A baseline of 卡片管理 log entries. Exactly one more must appear, so the second tap sends no
        // second request.
        int managed = ShadowLog.getLogsForTag("卡片管理").size();
        CardTap.tap(screen, card);
        // A second tap while the card management runs is ignored.
        CardTap.tap(screen, card);
        waitFor("the dialog", () -> dialogText(screen) != null);
        assertEquals("充值结果未确认，请至营业网点查询", dialogText(screen));
        assertEquals(1000, card.balance());
        // Time for the reply to a second card management, had one been sent.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(managed + 1, ShadowLog.getLogsForTag("卡片管理").size());
    }

    @Test
    public void cardLiftedRightAfterTheLoadLeavesTheResultUnknown() {
        // The card leaves the field right after answering CREDIT FOR LOAD: the balance can't be read back.
        StandInCard card = new StandInCard("3104880000000000005", 1000) {
            @Override
            public synchronized String transceive(String apdu) {
                String answer = super.transceive(apdu);
                // The credit answer still arrives, so the card holds 2000, but reading the balance
                // afterwards fails.
                if (apdu.startsWith("8052")) CardTap.remove();
                return answer;
            }
        };
        NfcRechargeActivity screen = screenWith(card);
        pay(submit(screen).get("ordid").getAsString(), "21");
        payResult(0);
        laterUntil("the dialog", () -> dialogText(screen) != null);
        assertEquals("读卡失败，充值结果未知", dialogText(screen));
        // The card was credited with 1000 + 1000 even though the screen reports the result as
        // unknown.
        assertEquals(2000, card.balance());
    }

    @Test
    public void customAmountKeypadTakesAtMostThreeDigitsAndSetsTheOrderAmount() {
        NfcRechargeActivity screen = screenWith(new StandInCard("3104880000000000007", 1000));
        tap(screen, R.id.rbt6);
        View pad = dialogWith(screen, R.id.et_amount);
        pad.findViewById(R.id.bt_next).performClick();
        // bt_next with nothing typed only toasts, and the keypad stays open.
        assertEquals("请输入金额", toast());
        // Four digits are pressed but the fourth is ignored: 1, 2 and 3 give 123.00.
        for (int id : new int[] {R.id.btn_number_1, R.id.btn_number_2, R.id.btn_number_3, R.id.btn_number_4}) {
            pad.findViewById(id).performClick();
        }
        assertEquals("123.00", text(pad, R.id.et_amount));
        // ll_remove deletes the last digit, so pressing 5 turns 12 into 125.
        pad.findViewById(R.id.ll_remove).performClick();
        pad.findViewById(R.id.btn_number_5).performClick();
        assertEquals("125.00", text(pad, R.id.et_amount));
        pad.findViewById(R.id.bt_next).performClick();
        assertEquals("125元", shown(screen, R.id.rbt6));
        // 125 yuan is sent as 12500 cents.
        assertEquals("12500", submit(screen).get("ordamt").getAsString());
    }

    @Test
    public void closingTheKeypadKeepsTheChargedAmountCheckedAndTheCustomAmountCanBeChanged() {
        NfcRechargeActivity screen = screenWith(new StandInCard("3104880000000000007", 1000));
        tap(screen, R.id.rbt2);
        tap(screen, R.id.rbt6);
        View pad = dialogWith(screen, R.id.et_amount);
        pad.findViewById(R.id.btn_number_1).performClick();
        // Closing without confirming discards the typed 1 and returns the check to the earlier
        // rbt2 amount.
        pad.findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.<RadioButton>findViewById(R.id.rbt2).isChecked());
        assertFalse(screen.<RadioButton>findViewById(R.id.rbt6).isChecked());
        assertEquals("2000", submit(screen).get("ordamt").getAsString());

        tap(screen, R.id.rbt6);
        pad = dialogWith(screen, R.id.et_amount);
        pad.findViewById(R.id.btn_number_5).performClick();
        assertEquals("5.00", text(pad, R.id.et_amount));
        pad.findViewById(R.id.bt_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the checked custom amount opens the keypad again.
        tap(screen, R.id.rbt6);
        pad = dialogWith(screen, R.id.et_amount);
        // The reopened keypad starts empty: 8 gives 8, not 58 after the earlier 5, and the order
        // is 800 cents.
        pad.findViewById(R.id.btn_number_8).performClick();
        pad.findViewById(R.id.bt_next).performClick();
        assertEquals("8元", shown(screen, R.id.rbt6));
        assertEquals("800", submit(screen).get("ordamt").getAsString());
    }

    @Test
    public void myOrdersShowsTenOrdersAPageAndLoadsTheNextPage() {
        // Eleven orders: ten paid 100-cent ones and a newest unpaid 300-cent one with type "31".
        // The first page of ten starts with the newest, and the eleventh arrives only with the
        // next page.
        for (int i = 0; i < 10; i++) paidOrder("3104880000000000008", "100", "21");
        String newest = paidOrder("3104880000000000008", "300", "31");
        CardOrderListActivity screen = open(CardOrderListActivity.class);
        RecyclerView rows = screen.findViewById(R.id.rv_list);
        waitFor("the first page", () -> rows.getAdapter().getItemCount() == 10 && row(rows, 0) != null);
        assertEquals("订单号：" + newest, text(row(rows, 0), R.id.tv_text1));
        assertEquals("支付金额：3.00", text(row(rows, 0), R.id.tv_text3));
        assertEquals("订单状态：待支付", text(row(rows, 0), R.id.tv_text6));
        assertEquals("支付方式：微信支付", text(row(rows, 0), R.id.tv_text7));
        // Scrolling far past the end reaches the last row, which starts the request for the second
        // page.
        rows.scrollBy(0, 100000);
        waitFor("the second page", () -> rows.getAdapter().getItemCount() == 11);
    }

    @Test
    public void aMyOrdersRowReusedForACardOrderShowsItsCardNumber() {
        paidOrder("3104880000000000008", "100", "21");
        // Certifies the member and opens the QR-code account before placing an ordtype "70" order
        // with acctype "01" and no card number.
        certify((String) SPUtils.get(Config.Users.MEMOPENID, ""), "张三", idNo("11010519900101001"));
        data(post(Config.userInfoReg, me()));
        data(post(Config.orderCreate, me("ordtype", "70", "acctype", "01", "ordamt", "200", "paytype", "21")));
        CardOrderListActivity screen = open(CardOrderListActivity.class);
        RecyclerView rows = screen.findViewById(R.id.rv_list);
        waitFor("both orders", () -> rows.getAdapter().getItemCount() == 2);
        // The newest order, to the QR-code account, has no card number to show.
        View row = reused(rows, 0, 1);
        // The card order's row must show tv_text5 again, even in a view that earlier held the
        // QR-code order.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_text5).getVisibility());
        assertEquals("充值卡号：3104880000000000008", text(row, R.id.tv_text5));
    }
}
