/*
 * Covers the card screens by driving each activity under Robolectric against a test server, with
 * the expected server state set up directly through posts instead of the UI. @Before registers a
 * member, certifies them under NAME through the API and signs in through LoginActivity, which
 * leaves the app's session in place; memopenid is kept so helper posts act as that member. @After
 * stops the server, so every test starts from an empty one. The job tests each run a single
 * feature from the wallet to the discount list. The rule tests run the local checks and server
 * refusals behind those features. The helpers at the end build the requests, open screens, lay out
 * lists and work the keypad and confirmation dialogs.
 */
package com.aldatra.wenzhou_citycard.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.aldatra.wenzhou_citycard.AppTestBase;
import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.activity.AddcardActivity;
import com.aldatra.wenzhou_citycard.activity.BaseActivity;
import com.aldatra.wenzhou_citycard.activity.CardListActivity;
import com.aldatra.wenzhou_citycard.activity.CarddetailsActivity;
import com.aldatra.wenzhou_citycard.activity.ChangepswCardActivity;
import com.aldatra.wenzhou_citycard.activity.ConsumptionQueryActivity;
import com.aldatra.wenzhou_citycard.activity.GoodslistActivity;
import com.aldatra.wenzhou_citycard.activity.LoginActivity;
import com.aldatra.wenzhou_citycard.activity.MainActivity;
import com.aldatra.wenzhou_citycard.activity.MyMainCardActivity;
import com.aldatra.wenzhou_citycard.activity.PaySuccessActivity;
import com.aldatra.wenzhou_citycard.activity.RankingActivity;
import com.aldatra.wenzhou_citycard.activity.RechargeActivity;
import com.aldatra.wenzhou_citycard.activity.ShwoCardCodeActivity;
import com.aldatra.wenzhou_citycard.activity.SubcardlistActivity;
import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.bean.EventbusBean;
import com.aldatra.wenzhou_citycard.utils.EncryptionUtil;
import com.aldatra.wenzhou_citycard.utils.SPUtils;
import com.aldatra.wenzhou_citycard.widget.dialog.BaseDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cards (jobs J18–J32): the wallet, binding, card details and accounts, payment codes, loss, PINs, histories,
 * recharge, ranking, sub-cards and the discount list; then the rules and error paths they rest on.
 * Each test has a fresh server, and a signed-in member with the real name {@link #NAME}.
 */
public class CardsTest extends AppTestBase {

    /**
     * A and B are two 19-digit card numbers used as main and sub-card. NAME matches the real name
     * certified in setup, and it is the name the loss dialogs must be given.
     */
    static final String A = "3104880000000000001", B = "3104880000000000002", NAME = "张三";
    /**
     * Indexed by digit value, so the character '5' minus '0' selects btn_number_5.
     */
    static final int[] KEYS = {R.id.btn_number_0, R.id.btn_number_1, R.id.btn_number_2, R.id.btn_number_3, R.id.btn_number_4,
            R.id.btn_number_5, R.id.btn_number_6, R.id.btn_number_7, R.id.btn_number_8, R.id.btn_number_9};
    String memopenid;

    @Before
    public void signInWithName() {
        String mobile = member();
        // The memopenid must be read before the certify call below, because call() sends it.
        memopenid = data(post(Config.login, map("mobilephone", mobile, "loginpasswd", EncryptionUtil.password(PASSWORD))))
                .get("memopenid").getAsString();
        // The ID is certified through the API so the member has a real name without opening the
        // registration screen.
        data(call(Config.memberCertify, "custname", NAME, "idno", "11010519491231002X"));
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_mobile, mobile);
        type(login, R.id.et_psw, PASSWORD);
        tap(login, R.id.tv_login);
        // Consumes the intent the login started, so each test's own started() reads only intents
        // it caused.
        started(login);
    }

    @After
    public void freshServer() {
        // Stopping the server after each test is what gives the next test a fresh one.
        stopServer();
    }

    // ---- the jobs ----

    @Test
    public void walletListsBoundCardsAndOpensDetailsAndAdd() { // J18
        bind(A);
        // The "type" extra picks the list's mode: "cardlist" here is the wallet, and "losscard"
        // elsewhere is the loss list.
        CardListActivity list = open(CardListActivity.class, new Intent().putExtra("type", "cardlist"));
        // The list fills only after its query's loading dialog closes.
        settle(list);
        assertEquals("卡包", text(list, R.id.tv_title));
        View row = row(list.findViewById(R.id.rv_list), 0);
        assertEquals(A, text(row, R.id.tv_cardnum));
        assertEquals("正常", text(row, R.id.tv_status));
        row.findViewById(R.id.rl_qj).performClick();
        Intent details = started(list);
        assertEquals(CarddetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen receives the card's wallet row as a JSON string.
        assertTrue(details.getStringExtra("data").contains(A));
        tap(list, R.id.ll_right);
        // The add button of the wallet opens binding for a main card (bindtype "0").
        assertEquals("0", started(list).getStringExtra("bindtype"));
    }

    @Test
    public void addMainCard() { // J19
        AddcardActivity add = open(AddcardActivity.class, new Intent().putExtra("bindtype", "0"));
        assertEquals("添加卡片", text(add, R.id.tv_title));
        type(add, R.id.et_cardnum, A);
        tap(add, R.id.bt_submit);
        waitForToast("绑定卡片成功");
        assertTrue(add.isFinishing());
        // The server now lists A as the member's first bound card.
        assertEquals(A, bound().get(0).getAsJsonObject().get("cardno").getAsString());
    }

    @Test
    public void cardDetailsShowTheCardAndItsAccounts() { // J20
        bind(A);
        CarddetailsActivity d = details(A);
        assertEquals("卡片详情", text(d, R.id.tv_title));
        assertEquals(A, text(d, R.id.tv_cardnum));
        assertEquals("内部消费卡", text(d, R.id.tv_type));
        assertEquals("内部消费主卡", text(d, R.id.tv_ismain));
        // For a main card, the main-card row and the loss tip stay hidden.
        assertEquals(View.GONE, d.findViewById(R.id.ll_maincard).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.tv_tip).getVisibility());
    }

    @Test
    public void openGeneralAccountWithPin() { // J21
        bind(A);
        CarddetailsActivity d = details(A);
        tap(d, R.id.ll_openordinary);
        // Opening an account asks for its PIN on the numeric keypad dialog, naming the card.
        assertEquals("请输入卡号为：" + A + "的通用账户密码", text(keypad(d).getView(), R.id.tv_tips));
        // Six digits complete the PIN, and the account is opened without a separate confirm.
        keys(d, "246810");
        waitForToast("开户成功");
        // The PIN set through the keypad is the one the server accepts for a token.
        assertEquals(Config.resultCode, token(A, "01", "246810").get("result").getAsString());
    }

    @Test
    public void accountPaymentCode() { // J22
        bind(A);
        openAccount(A, "01", "135790");
        CarddetailsActivity d = details(A);
        tap(d, R.id.ll_ordinarycode);
        keys(d, "135790");
        Intent next = started(d);
        // The payment code handed on is a token of "62" followed by 18 digits, 20 characters in
        // all.
        assertTrue(next.getStringExtra("data").matches(".*\"token\":\"62\\d{18}\".*"));
        ShwoCardCodeActivity code = open(ShwoCardCodeActivity.class, next);
        assertEquals("通用账户消费", text(code, R.id.tv_title));
        assertNotNull(((ImageView) code.findViewById(R.id.iv_code)).getDrawable());
        // The code screen sets FLAG_SECURE on its window, which keeps it out of screenshots.
        assertTrue((code.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }

    @Test
    public void unbindCard() { // J23
        bind(A);
        CarddetailsActivity d = details(A);
        tap(d, R.id.ll_unbound);
        // Unbinding asks for confirmation first; this text is the one for a card without
        // sub-cards.
        confirm("确定要解除当前卡片的绑定吗？");
        waitForToast("卡片解除绑定成功");
        assertTrue(d.isFinishing());
        assertEquals(0, bound().size());
    }

    @Test
    public void reportLostFromTheLossList() { // J24
        bind(A);
        CardListActivity list = open(CardListActivity.class, new Intent().putExtra("type", "losscard"));
        settle(list);
        assertEquals("卡片挂失", text(list, R.id.tv_title));
        row(list.findViewById(R.id.rv_list), 0).findViewById(R.id.rl_qj).performClick();
        // Reporting a loss from the list asks for the holder's name, which must match NAME.
        nameDialog(list, NAME);
        waitForToast("卡片挂失成功");
        assertTrue(list.isFinishing());
        // After the loss the server reports the card's status as "D".
        assertEquals("D", bound().get(0).getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void changeAccountPin() { // J25
        bind(A);
        openAccount(A, "01", "111111");
        ChangepswCardActivity c = open(ChangepswCardActivity.class, new Intent().putExtra("cardno", A));
        assertEquals("修改密码", text(c, R.id.tv_title));
        changePin(c, "111111", "222222", "222222");
        waitForToast("修改账户密码成功");
        assertTrue(c.isFinishing());
        assertEquals(Config.resultCode, token(A, "01", "222222").get("result").getAsString());
        // The old PIN is refused with 200012, the same code a wrong PIN gets for a payment code.
        assertEquals("200012", token(A, "01", "111111").get("result").getAsString());
    }

    @Test
    public void accountHistoryPagesTenAtATime() { // J26
        bind(A);
        openAccount(A, "01", "123456");
        // Eleven top-ups of 1.00 to 11.00 add up to 66.00, one more than a page holds.
        for (int i = 1; i <= 11; i++) topUp(A, "01", String.valueOf(i * 100));
        ConsumptionQueryActivity q = open(ConsumptionQueryActivity.class,
                new Intent().putExtra("groupid", "04").putExtra("cardno", A).putExtra("acctype", "01"));
        RecyclerView rv = q.findViewById(R.id.rv_list);
        waitFor("first page", () -> rv.getAdapter().getItemCount() == 10);
        assertEquals("普通消费查询", text(q, R.id.tv_title));
        View newest = row(rv, 0);
        // Newest first: the last top-up, 11.00, heads the list with the running balance of 66.00.
        assertEquals("交易类型：账户充值", text(newest, R.id.tv_text2));
        assertEquals("交易金额：11.00", text(newest, R.id.tv_text3));
        assertEquals("账户余额：66.00", text(newest, R.id.tv_text6));
        // Pulling up at the end of the list loads the second page.
        pullUp(q);
        waitFor("second page", () -> rv.getAdapter().getItemCount() == 11);
        // The single row on page two is the oldest top-up.
        assertEquals("交易金额：1.00", text(row(rv, 10), R.id.tv_text3));
    }

    @Test
    public void rechargeCardAccountByWechat() { // J27
        bind(A);
        openAccount(A, "01", "123456");
        CarddetailsActivity d = details(A);
        tap(d, R.id.ll_recharge01);
        // A controller is built here so the activity can be destroyed at the end of the test.
        ActivityController<RechargeActivity> rc = Robolectric.buildActivity(RechargeActivity.class, started(d)).setup();
        RechargeActivity r = rc.get();
        assertEquals("0.00", text(r, R.id.tv_money));
        assertEquals(View.GONE, r.findViewById(R.id.ll_zfb).getVisibility());
        // rbt2 selects the amount that the order below is awaited at: 2000, shown as 20.00.
        tap(r, R.id.rbt2);
        tap(r, R.id.tv_submit);
        // Stands in for the platform: waits for the app's order and then sends its notification.
        String ordid = payOrder("2000");
        // Posts on EventBus the payment result the app listens for; "0" is the paid outcome, and
        // the other test also sends "-1" and "-2".
        EventBus.getDefault().post(new EventbusBean("RechargeActivity", "pay", "0"));
        // Three seconds of main-looper time let the app poll the order before it starts the
        // success page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        PaySuccessActivity done = open(PaySuccessActivity.class, started(r));
        assertEquals("卡账户账户充值", text(done, R.id.tv_text3));
        assertEquals("20.00", text(done, R.id.tv_text4));
        // A notified and loaded order ends in ordstate "2", whereas the unconfirmed one in the
        // other recharge test stays at "0".
        assertEquals("2", order(ordid).get("ordstate").getAsString());
        rc.destroy();
    }

    @Test
    public void spendingRanking() { // J28
        bind(A);
        openAccount(A, "01", "123456");
        // 50000 minor units of spending shows as 500.00.
        topUp(A, "01", "50000");
        RankingActivity r = open(RankingActivity.class, new Intent().putExtra("cardno", A));
        RecyclerView rv = r.findViewById(R.id.rv_list);
        waitFor("ranking", () -> rv.getAdapter().getItemCount() == 1);
        assertEquals("消费排名", r.getSupportActionBar().getTitle().toString());
        View first = row(rv, 0);
        assertEquals("NO1", text(first, R.id.tv_ranking));
        // The holder's name is masked after its first character.
        assertEquals("用户姓名：张*", text(first, R.id.tv_name));
        assertEquals("消费金额：500.00", text(first, R.id.tv_integral));
        assertEquals("第1名", text(r, R.id.tv_num));
        // Mine's ranking row names no card: the member's own place.
        MainActivity main = open(MainActivity.class);
        mine(main).findViewById(R.id.rl_ranking).performClick();
        RankingActivity own = open(RankingActivity.class, started(main));
        // The place arrives asynchronously, so the test waits until it reads first.
        waitFor("the member's place", () -> "第1名".equals(text(own, R.id.tv_num)));
    }

    @Test
    public void myMainCardFromASubCard() { // J29
        bind(A);
        bind(B);
        bindSub(A, B);
        CarddetailsActivity d = details(B);
        assertEquals("附属卡", text(d, R.id.tv_ismain));
        tap(d, R.id.ll_maincard);
        MyMainCardActivity m = open(MyMainCardActivity.class, started(d));
        assertEquals("我的主卡", text(m, R.id.tv_title));
        assertEquals(A, text(m, R.id.tv_cardnum));
        assertEquals("内部消费卡", text(m, R.id.tv_type));
        // The main card's page shows the holder's name in its status field.
        assertEquals(NAME, text(m, R.id.tv_status));
    }

    @Test
    public void subCardListAndUnbindSubCard() { // J30
        bind(A);
        bindSub(A, B);
        SubcardlistActivity s = open(SubcardlistActivity.class, new Intent().putExtra("cardno", A));
        settle(s);
        assertEquals("我的附属卡", text(s, R.id.tv_title));
        RecyclerView rv = s.findViewById(R.id.rl_list);
        row(rv, 0).findViewById(R.id.tv_unbing).performClick();
        confirm("确定要解绑这张副卡吗？");
        waitForToast("卡片解除绑定成功");
        // The list empties right away, and the server's card info no longer carries a sub-card
        // list.
        assertEquals(0, rv.getAdapter().getItemCount());
        assertFalse(cardInfo(A).has("subcardlist"));
        tap(s, R.id.ll_right);
        Intent add = started(s);
        // The add button here binds a sub-card (bindtype "1") to this list's main card.
        assertEquals("1", add.getStringExtra("bindtype"));
        assertEquals(A, add.getStringExtra("maincardno"));
    }

    @Test
    public void bindSubCard() { // J31
        bind(A);
        AddcardActivity add = open(AddcardActivity.class, new Intent().putExtra("bindtype", "1").putExtra("maincardno", A));
        assertEquals("绑定副卡", text(add, R.id.tv_title));
        type(add, R.id.et_cardnum, B);
        tap(add, R.id.bt_submit);
        waitForToast("绑定卡片成功");
        assertTrue(add.isFinishing());
        // B is the first entry in A's sub-card list.
        assertEquals(B, cardInfo(A).getAsJsonArray("subcardlist").get(0).getAsJsonObject().get("cardno").getAsString());
    }

    @Test
    public void discountGoodsList() { // J32
        GoodslistActivity g = open(GoodslistActivity.class);
        RecyclerView rv = g.findViewById(R.id.rl_list);
        waitFor("goods", () -> rv.getAdapter().getItemCount() == 3);
        assertEquals("优惠清单", text(g, R.id.tv_title));
        assertEquals("超市购物九五折", text(row(rv, 0), R.id.tv_name));
        // The third goods row has a nested list of oil prices.
        RecyclerView oils = row(rv, 2).findViewById(R.id.rl_list2);
        assertEquals("92#汽油  市场价：7.80元/升    员工价：7.20元/升", text(row(oils, 0), R.id.tv_desc));
    }

    @Test
    public void aGoodsRowReusedAfterTheOilPricesShowsTheNextProductsText() {
        GoodslistActivity g = open(GoodslistActivity.class);
        RecyclerView rv = g.findViewById(R.id.rl_list);
        waitFor("goods", () -> rv.getAdapter().getItemCount() == 3);
        // Takes the view that showed the third row and binds it again to the first row.
        View row = reused(rv, 2, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_desc).getVisibility());
        assertEquals("持卡在合作超市使用通用账户消费享九五折优惠。", text(row, R.id.tv_desc));
        // The rebound row must show its own description and hide the oil list the earlier binding
        // showed.
        assertEquals(View.GONE, row.findViewById(R.id.rl_list2).getVisibility());
    }

    // ---- rules and error paths ----

    @Test
    public void addFormChecksTheNumberThenShowsServerRefusals() {
        AddcardActivity add = open(AddcardActivity.class, new Intent().putExtra("bindtype", "0"));
        // Each case pairs an input with its message: empty, 18 digits, and 19 digits that differ
        // from A in the second digit.
        String[][] cases = {{"", "请输入卡号"}, {"310488000000000001", "请输入19位卡号"}, {"3204880000000000001", "请输入正确的卡号"}};
        for (String[] c : cases) {
            type(add, R.id.et_cardnum, c[0]);
            tap(add, R.id.bt_submit);
            assertEquals(c[1], toast());
        }
        // A well-formed number the server has no card for.
        type(add, R.id.et_cardnum, "3104889999999999999");
        tap(add, R.id.bt_submit);
        waitForToast("卡片不存在(200001)");
        bind(A);
        type(add, R.id.et_cardnum, A);
        tap(add, R.id.bt_submit);
        waitForToast("该卡已绑定(200003)");
        // After server refusals the page stays open.
        assertFalse(add.isFinishing());
    }

    @Test
    public void walletServerErrorShowsPanelAndResultdesc() {
        // An unknown memopenid makes the server refuse the wallet query.
        SPUtils.put(Config.Users.MEMOPENID, "nobody");
        CardListActivity list = open(CardListActivity.class, new Intent().putExtra("type", "cardlist"));
        waitForToast("会员不存在，请重新登录(100002)");
        // The refusal shows the same network panel as a lost connection.
        assertEquals("网络异常", text(list, R.id.tv_netts));
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_nonetwork).getVisibility());
    }

    @Test
    public void lossListWithoutCardsOffersTheWallet() {
        CardListActivity list = open(CardListActivity.class, new Intent().putExtra("type", "losscard"));
        settle(list);
        // With no bound card, the loss list offers a way to the wallet instead of an empty list.
        assertEquals("当前未绑卡，请先前往“卡包”添加卡片", text(list, R.id.tv_netts));
        tap(list, R.id.btn_gocard);
        assertEquals("cardlist", started(list).getStringExtra("type"));
    }

    @Test
    public void accountGatesInDetailsWhenNotOpen() {
        bind(A);
        CarddetailsActivity d = details(A);
        int[] rows = {R.id.ll_ordinarycode, R.id.ll_exclusivecode, R.id.ll_recharge01, R.id.ll_recharge04, R.id.ll_orderlist01};
        // Matched by index with rows; the last row is answered with the same text as the general
        // recharge row.
        String[] says = {"通用账户未开户，无法消费", "集团专属账户未开户，无法消费", "通用账户未开户，无法充值", "专属账户未开户，无法充值",
                "通用账户未开户，无法充值"};
        for (int i = 0; i < rows.length; i++) {
            tap(d, rows[i]);
            assertEquals(says[i], toast());
        }
        // None of the refused rows started an activity.
        assertNull(shadowOf(d).getNextStartedActivity());
        // Only the group account is opened, so opening it is refused as already done and its
        // payment code asks for a PIN.
        openAccount(A, "04", "123456");
        d = details(A);
        tap(d, R.id.ll_openexclusive);
        assertEquals("集团专属账户已经开户", toast());
        tap(d, R.id.ll_exclusivecode);
        assertEquals("请输入卡号为：" + A + "的集团账户密码", text(keypad(d).getView(), R.id.tv_tips));
    }

    @Test
    public void detailsWhoseQueryFailedStillAnswerRechargeAndOpening() {
        // The JSON carries only the number and card type of a card that is not bound, so the
        // details query fails.
        CarddetailsActivity d = open(CarddetailsActivity.class,
                new Intent().putExtra("data", "{\"cardno\":\"" + A + "\",\"cardtype\":\"0010\"}"));
        waitForToast("该卡未绑定(200004)");
        tap(d, R.id.ll_recharge01);
        // Even so, the rows still answer locally from the data the screen was given.
        assertEquals("通用账户未开户，无法充值", toast());
        tap(d, R.id.ll_openordinary);
        assertEquals("请输入卡号为：" + A + "的通用账户密码", text(keypad(d).getView(), R.id.tv_tips));
    }

    @Test
    public void wrongPinGetsNoPaymentCode() {
        bind(A);
        openAccount(A, "01", "135790");
        CarddetailsActivity d = details(A);
        tap(d, R.id.ll_ordinarycode);
        keys(d, "135791");
        waitForToast("账户密码错误(200012)");
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void subCardPaysFromTheMainAccountWithItsOwnPinBlock() {
        bind(A);
        bind(B);
        openAccount(A, "01", "864200");
        bindSub(A, B);
        CarddetailsActivity d = details(B);
        tap(d, R.id.ll_recharge01);
        assertEquals("附属卡不允许充值", toast());
        tap(d, R.id.ll_ordinarycode);
        // A sub-card's payment code asks for the main card's PIN, naming the main card A.
        assertEquals("请输入卡号为：" + A + "的通用账户密码", text(keypad(d).getView(), R.id.tv_tips));
        keys(d, "864200");
        Intent next = started(d);
        // The code keeps the sub-card's number and marks it as bound to a main card.
        assertTrue(next.getStringExtra("data").contains("\"cardno\":\"" + B + "\""));
        assertTrue(next.getStringExtra("data").contains("\"ifbindmaincard\":\"Y\""));
    }

    @Test
    public void subCardCannotOpenAnAccount() {
        bind(A);
        bind(B);
        bindSub(A, B);
        CarddetailsActivity d = details(B);
        tap(d, R.id.ll_openordinary);
        keys(d, "123456");
        // The keypad accepts the PIN, but the server refuses to open an account on a sub-card.
        waitForToast("副卡不能开户(200015)");
    }

    @Test
    public void paymentCodeRefreshLocksForTenSeconds() {
        bind(A);
        openAccount(A, "04", "135790");
        // Builds the code screen's input directly: a fixed token, the encrypted PIN and
        // ifbindmaincard "N".
        Map<String, String> data = map("acctype", "04", "token", "62000000000000000000", "cardno", A,
                "psw", EncryptionUtil.encPasswd(A, "135790"), "ifbindmaincard", "N");
        ShwoCardCodeActivity code = open(ShwoCardCodeActivity.class,
                new Intent().putExtra("data", new com.google.gson.Gson().toJson(data)));
        assertEquals("专属账户消费", text(code, R.id.tv_title));
        ImageView qr = code.findViewById(R.id.iv_code);
        Object before = qr.getDrawable();
        tap(code, R.id.tv_refresh);
        settle(code);
        // Refreshing fetches a new token, which replaces the drawable on the image view.
        assertTrue(qr.getDrawable() != before);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The button locks for ten seconds: after one second it reads 9.
        assertEquals("9秒后可再次点击", text(code, R.id.tv_refresh));
        assertFalse(code.findViewById(R.id.tv_refresh).isEnabled());
        // Nine more seconds make ten, and the button is usable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals("点击二维码刷新", text(code, R.id.tv_refresh));
        assertTrue(code.findViewById(R.id.tv_refresh).isEnabled());
    }

    @Test
    public void unbindMainCardTakesItsSubCards() {
        bind(A);
        openAccount(A, "01", "123456");
        bindSub(A, B);
        CarddetailsActivity d = details(A);
        tap(d, R.id.ll_unbound);
        // Unbinding a main card that has sub-cards warns that they go with it.
        confirm("解绑主卡后所有的附属卡也会一起解绑，确定解绑吗？");
        waitForToast("卡片解除绑定成功");
        // B can be bound again as a main card, with ifbindmaincard "N", which shows it was
        // released.
        bind(B);
        assertEquals("N", cardInfo(B).get("ifbindmaincard").getAsString());
    }

    @Test
    public void lossNeedsTheHolderNameAndALostCardShowsTheTip() {
        bind(A);
        openAccount(A, "01", "123456");
        CarddetailsActivity d = details(A);
        tap(d, R.id.ll_loss);
        // Closing the name dialog cancels the loss.
        keypad(d).getView().findViewById(R.id.tv_close).performClick();
        assertEquals("您取消了挂失", toast());
        tap(d, R.id.ll_loss);
        nameDialog(d, "李四");
        // A name other than the holder's is refused locally, before any request.
        assertEquals("姓名与持卡人信息不一致，不允许挂失。", toast());
        tap(d, R.id.ll_loss);
        nameDialog(d, NAME);
        waitForToast("卡片挂失成功");
        // The details are reopened to read the card's new state.
        d = details(A);
        assertEquals("已挂失", text(d, R.id.tv_status));
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_tip).getVisibility());
        tap(d, R.id.ll_ordinarycode);
        keys(d, "123456");
        // A lost card gets no payment code even with the right PIN.
        waitForToast("卡片已挂失(200002)");
    }

    @Test
    public void changePinFormChecksInOrderThenTheOldPin() {
        bind(A);
        ChangepswCardActivity c = open(ChangepswCardActivity.class, new Intent().putExtra("cardno", A));
        // Each case is old PIN, new PIN, repeat and the expected message, checked in that field
        // order.
        String[][] cases = {{"", "222222", "222222", "请输入6位数旧密码"}, {"11111", "222222", "222222", "请输入6位数旧密码"},
                {"111111", "22222", "22222", "请输入6位数新密码"}, {"111111", "222222", "", "请再次输入6位数新密码"},
                {"111111", "222222", "333333", "2次输入新密码不一致"}, {"111111", "111111", "111111", "新旧密码不能一致"}};
        for (String[] k : cases) {
            changePin(c, k[0], k[1], k[2]);
            assertEquals(k[3], toast());
        }
        // Every local check passes; with no account open yet the server refuses.
        changePin(c, "111111", "222222", "222222");
        waitForToast("账户未开户(200009)");
        openAccount(A, "01", "111111");
        // Once the account exists, a wrong old PIN gets 200010.
        changePin(c, "999999", "222222", "222222");
        waitForToast("原密码错误(200010)");
        assertFalse(c.isFinishing());
    }

    @Test
    public void historyPanelsAndNoLoadMoreBelowTenRows() {
        bind(A);
        ConsumptionQueryActivity q = open(ConsumptionQueryActivity.class, new Intent().putExtra("groupid", "01").putExtra("cardno", A));
        // groupid "01" lists rides, and this card has none yet.
        waitFor("no data", () -> "暂无数据".equals(text(q, R.id.tv_netts)));
        assertEquals("乘车记录", text(q, R.id.tv_title));
        assertEquals(View.VISIBLE, q.findViewById(R.id.tv_tips).getVisibility());
        openAccount(A, "04", "123456");
        topUp(A, "04", "300");
        ConsumptionQueryActivity q4 = open(ConsumptionQueryActivity.class,
                new Intent().putExtra("groupid", "04").putExtra("cardno", A).putExtra("acctype", "04"));
        RecyclerView rv = q4.findViewById(R.id.rv_list);
        waitFor("one row", () -> rv.getAdapter().getItemCount() == 1);
        assertEquals("专属消费查询", text(q4, R.id.tv_title));
        // An unknown member makes the query fail, which shows the data-error panel instead of the
        // empty one.
        SPUtils.put(Config.Users.MEMOPENID, "nobody");
        ConsumptionQueryActivity bad = open(ConsumptionQueryActivity.class, new Intent().putExtra("groupid", "01").putExtra("cardno", A));
        waitFor("data error", () -> "数据异常".equals(text(bad, R.id.tv_netts)));
    }

    @Test
    public void rankingWithoutSpendingShowsNoData() {
        bind(A);
        RankingActivity r = open(RankingActivity.class, new Intent().putExtra("cardno", A));
        waitFor("no data", () -> "暂无数据".equals(text(r, R.id.tv_netts)));
    }

    @Test
    public void rechargeCustomAmountAndUnconfirmedPayments() {
        bind(A);
        openAccount(A, "04", "123456");
        // The recharge screen is given its data directly: card A's group account with a zero
        // balance.
        Map<String, String> data = map("cardno", A, "acctype", "04", "accbal", "0");
        ActivityController<RechargeActivity> rc = Robolectric.buildActivity(RechargeActivity.class,
                new Intent().putExtra("ordtype", "71").putExtra("data", new com.google.gson.Gson().toJson(data))).setup();
        RechargeActivity r = rc.get();
        tap(r, R.id.rbt6);
        // The custom amount opens a numeric keypad dialog.
        View money = keypad(r).getView();
        money.findViewById(R.id.bt_next).performClick();
        assertEquals("请输入金额", toast());
        // Keys 1, 2, 3 and 4 are pressed, and the field shows 123.00.
        for (char k : "1234".toCharArray()) money.findViewById(KEYS[k - '0']).performClick();
        assertEquals("123.00", text(money, R.id.et_amount));
        money.findViewById(R.id.bt_next).performClick();
        // The amount chosen is written back onto the custom button.
        assertEquals("123元", text(r, R.id.rbt6));
        tap(r, R.id.tv_submit);
        // 123 yuan becomes an order of 12300 minor units.
        String ordid = waitForOrder("12300");
        EventBus.getDefault().post(new EventbusBean("RechargeActivity", "pay", "-2"));
        // "-2" is reported as a cancelled payment and "-1" as a failed one; neither changes the
        // order.
        assertEquals("支付取消", toast());
        EventBus.getDefault().post(new EventbusBean("RechargeActivity", "pay", "-1"));
        assertEquals("支付失败", toast());
        // Paid in the app's eyes but never notified by the platform: polling gives up, nothing is loaded.
        EventBus.getDefault().post(new EventbusBean("RechargeActivity", "pay", "0"));
        // Each check advances the looper by half a second, so the polling runs until its loading
        // dialog closes.
        waitFor("polling to give up", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return !r.dialog.isShowing();
        });
        assertNull(shadowOf(r).getNextStartedActivity());
        // The order stays at state "0" and the balance at "0": nothing was loaded.
        assertEquals("0", order(ordid).get("ordstate").getAsString());
        assertEquals("0", cardInfo(A).getAsJsonArray("acclist").get(0).getAsJsonObject().get("accbal").getAsString());
        rc.destroy();
    }

    // ---- helpers ----

    static Map<String, String> map(String... kv) {
        // Reads the arguments as key-value pairs: map("a", "1") gives {a=1}. A repeated key keeps
        // its last value, and an odd count throws at the missing value.
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** Posts as this member (setup and checks of what the server holds). */
    JsonObject call(String path, String... kv) {
        Map<String, String> m = map(kv);
        // Put after the pairs, so the member's memopenid replaces any memopenid passed in.
        m.put("memopenid", memopenid);
        return post(path, m);
    }

    void bind(String card) {
        data(call(Config.bindcard, "channeltype", "1", "maincardno", card, "bindtype", "0"));
    }

    void bindSub(String main, String sub) {
        data(call(Config.bindcard, "channeltype", "1", "maincardno", main, "subcardno", sub, "bindtype", "1"));
    }

    void openAccount(String card, String acctype, String pin) {
        data(call(Config.accOpen, "acctype", acctype, "cardno", card, "ifpasswd", "1", "passwd", EncryptionUtil.encPasswd(card, pin)));
    }

    JsonObject token(String card, String acctype, String pin) {
        return call(Config.getCardToken, "groupid", acctype, "cardno", card, "acctype", acctype, "passwd", EncryptionUtil.encPasswd(card, pin));
    }

    /** A card account recharge paid on the platform, as another party would make it. */
    void topUp(String card, String acctype, String amt) {
        // Creating the order, the platform's notification and the recharge call must come in this
        // order for the amount to be loaded.
        String ordid = data(call(Config.orderCreate, "ordtype", "71", "acctype", acctype, "ordamt", amt, "paytype", "31",
                "cardno", card, "cardfaceno", card)).get("ordid").getAsString();
        data(post("pay/notify", map("ordid", ordid, "paytype", "31")));
        data(call(Config.orderRecharge, "ordid", ordid, "ordtype", "71", "ordamt", amt, "cardno", card, "acctype", acctype));
    }

    /** Waits for the app's order of this amount and returns its id. */
    String waitForOrder(String amt) {
        // A one-element array, because the lambda can only assign to a captured array and not to a
        // local variable.
        String[] id = new String[1];
        waitFor("order", () -> {
            for (JsonElement o : data(call(Config.orderList, "pageseq", "0", "pagerecnum", "10")).getAsJsonArray("ordlist"))
                if (o.getAsJsonObject().get("ordamt").getAsString().equals(amt)) id[0] = o.getAsJsonObject().get("ordid").getAsString();
            return id[0] != null;
        });
        return id[0];
    }

    /** The payment platform pays the app's order of this amount by WeChat. */
    String payOrder(String amt) {
        String ordid = waitForOrder(amt);
        data(post("pay/notify", map("ordid", ordid, "paytype", "31")));
        return ordid;
    }

    JsonObject order(String ordid) {
        for (JsonElement o : data(call(Config.orderList, "pageseq", "0", "pagerecnum", "10")).getAsJsonArray("ordlist"))
            if (o.getAsJsonObject().get("ordid").getAsString().equals(ordid)) return o.getAsJsonObject();
        // Only the first page of ten orders is searched; null if the order is not there.
        return null;
    }

    com.google.gson.JsonArray bound() {
        return data(call(Config.queryBindCards)).getAsJsonArray("bindcardlist");
    }

    JsonObject cardInfo(String card) {
        return data(call(Config.queryCardInfo, "groupid", "01", "cardno", card));
    }

    /** Opens the details of a bound card as a wallet row does, and waits for its query. */
    CarddetailsActivity details(String card) {
        String json = null;
        // If the card is not bound, json stays null and the screen gets no data.
        for (JsonElement e : bound()) if (e.getAsJsonObject().get("cardno").getAsString().equals(card)) json = e.toString();
        CarddetailsActivity d = open(CarddetailsActivity.class, new Intent().putExtra("data", json));
        settle(d);
        return d;
    }

    static void settle(BaseActivity a) {
        // Passes when the screen never created a loading dialog as well as when that dialog has
        // closed.
        waitFor("the loading dialog to close", () -> a.dialog == null || !a.dialog.isShowing());
    }

    static View row(RecyclerView rv, int i) {
        // A fixed 1080 by 8000 layout makes the list bind its rows, so findViewByPosition can find
        // them; a row outside that area comes back null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        return rv.getLayoutManager().findViewByPosition(i);
    }

    static View row(View rv, int i) {
        return row((RecyclerView) rv, i);
    }

    /** Drags the list up at its end, as a user does to load more. */
    static void pullUp(android.app.Activity a) {
        // Lays the list out first so its end can be reached.
        row((RecyclerView) a.findViewById(R.id.rv_list), 0);
        View layout = a.findViewById(R.id.refreshLayout);
        // A drag from y 600 up to y 100, then release, is the gesture the refresh layout reads as
        // a pull for more.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 600, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static BaseDialog keypad(FragmentActivity a) {
        List<Fragment> f = a.getSupportFragmentManager().getFragments();
        // Takes the most recently added fragment as the dialog; the cast fails if that fragment is
        // not a BaseDialog.
        return (BaseDialog) f.get(f.size() - 1);
    }

    static void keys(FragmentActivity a, String digits) {
        View pad = keypad(a).getView();
        for (char k : digits.toCharArray()) pad.findViewById(KEYS[k - '0']).performClick();
        // Idling lets the keypad act on the last digit before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void nameDialog(FragmentActivity a, String name) {
        // Idling first lets the name dialog attach, so keypad() finds it as the latest fragment.
        shadowOf(Looper.getMainLooper()).idle();
        View v = keypad(a).getView();
        type(v, R.id.ed_name, name);
        v.findViewById(R.id.tv_ascertain).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(android.app.Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static void type(View root, int id, String s) {
        ((android.widget.TextView) root.findViewById(id)).setText(s);
    }

    static void confirm(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checks the latest dialog's message before confirming, so the wrong dialog fails the
        // test.
        assertEquals(message, ((android.widget.TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());
        dialog.findViewById(R.id.btn_pos).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void changePin(ChangepswCardActivity c, String old, String pin, String again) {
        type(c, R.id.et_pwddq, old);
        type(c, R.id.et_repwd, pin);
        type(c, R.id.et_repwdagin, again);
        // Submits at once, so each call yields one toast or one request.
        tap(c, R.id.btn_confirm);
    }
}
