/*
 * Robolectric tests for buying bus tickets. They cover station search and day paging, the
 * passenger list kept on the phone, the order form, paying through WeChat or Alipay, and the order
 * list. Helpers chain in the order the app requires. buses opens the search screen, types a
 * destination and opens the bus list. order confirms the first bus and opens the purchase screen.
 * choose adds and ticks passengers. payByWechat fills the contact form and picks WeChat. Server
 * state is set up and read back with post to the app's own endpoints. The payment platform's
 * confirmation is played by posting pay/notify, and the app's delayed order queries are driven by
 * waitPolling advancing the main looper's clock.
 */
package com.aldatra.wenzhou_citycard.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldatra.wenzhou_citycard.AppTestBase;
import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.activity.FlightsActivity;
import com.aldatra.wenzhou_citycard.activity.LoginActivity;
import com.aldatra.wenzhou_citycard.activity.PassengerTicketingActivity;
import com.aldatra.wenzhou_citycard.activity.PurchaseorderActivity;
import com.aldatra.wenzhou_citycard.activity.QueryCarOrderActivity;
import com.aldatra.wenzhou_citycard.activity.SelectPersonActivity;
import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.utils.EncryptionUtil;
import com.aldatra.wenzhou_citycard.utils.SPUtils;
import com.aldatra.wenzhou_citycard.widget.dialog.BaseDialog;
import com.aldatra.wenzhou_citycard.wxapi.WXPayEntryActivity;
import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

public class TicketsTest extends AppTestBase {

    /**
     * Two distinct passenger ID numbers built by idNo. One test rebuilds a wrong number from the
     * first 17 characters plus a changed 18th, so each is 18 characters long.
     */
    private static final String ZHANG = idNo("33030219900101001"), LI = idNo("33030219851212002");
    /**
     * Set only by order(). A purchase screen opened any other way isn't tracked here.
     */
    private PurchaseorderActivity purchase;

    @After
    public void leave() {
        // The purchase screen stays subscribed on the process-wide default EventBus. Unregistering
        // it keeps a later test's events from reaching this test's screen. The field is null when
        // a test never reached order().
        if (purchase != null) {
            EventBus.getDefault().unregister(purchase);
        }
    }

    private static String day(int fromToday, String pattern) {
        // Calendar.add rolls months and years as needed, e.g. -1 on the first of a month gives the
        // last day of the previous month. The result is formatted in the default locale and time
        // zone.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, fromToday);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    private static void settle() {
        // Passes once the latest dialog, usually the loading dialog of a request, is gone or
        // hidden. Earlier dialogs aren't checked.
        waitFor("the reply", () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    private static String rowText(RecyclerView list, int row, int id) {
        return text(list.getChildAt(row), id);
    }

    private static RecyclerView rows(Activity a, int count) {
        RecyclerView list = a.findViewById(R.id.rv_list);
        // The relational operator binds before ==, so the second part reads (childCount > 0) ==
        // (count > 0). For count 0 no row may be laid out. For count 2 the adapter must hold
        // exactly two rows and at least one must be laid out.
        waitFor(count + " rows", () -> list.getAdapter().getItemCount() == count && list.getChildCount() > 0 == count > 0);
        return list;
    }

    /** The search screen with its stations loaded. */
    private static PassengerTicketingActivity search() {
        PassengerTicketingActivity search = open(PassengerTicketingActivity.class);
        // Waits for the station list's loading dialog, because typing a destination before the
        // stations arrive would not match.
        settle();
        return search;
    }

    /** Searches the destination for the default day (tomorrow) and opens the bus list. */
    private static FlightsActivity buses(String destination) {
        PassengerTicketingActivity search = search();
        type(search, R.id.et_address, destination);
        tap(search, R.id.tv_query);
        // Opened with the search screen's intent, so the bus list gets the chosen station and day.
        FlightsActivity flights = open(FlightsActivity.class, started(search));
        settle();
        return flights;
    }

    /** Taps the first bus and confirms: the purchase screen opens. */
    private PurchaseorderActivity order(FlightsActivity flights) {
        // Expects the two buses of the day and taps the body of the first row, which asks for
        // confirmation, unlike the fare, which buys at once.
        rows(flights, 2).getChildAt(0).findViewById(R.id.ll_qj).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您要购买的是温州 -> 瑞安的车票，票面金额是25元，是否确认购买？", text(confirm.getWindow().getDecorView(), R.id.txt_msg));
        confirm.findViewById(R.id.btn_pos).performClick();
        // Kept in the field so leave() can unregister it.
        purchase = open(PurchaseorderActivity.class, started(flights));
        return purchase;
    }

    private static View sheet(FragmentActivity a) {
        // Returns the view of the first BaseDialog fragment still added, or null. Tests use null
        // to mean that no sheet is open. A dismissed sheet no longer counts because isAdded is
        // false.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseDialog && f.isAdded()) return f.getView();
        }
        return null;
    }

    private static void fill(View sheet, String name, String idno) {
        ((TextView) sheet.findViewById(R.id.et_name)).setText(name);
        ((TextView) sheet.findViewById(R.id.et_idno)).setText(idno);
        // Tapping add runs the form's checks, which either toast an error or close the sheet and
        // add the row.
        sheet.findViewById(R.id.tv_add).performClick();
        // Lets the toast or the list update post before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks passengers on the select screen the purchase screen opened, and returns to it. */
    private static void choose(Activity purchase, String... namesAndIds) {
        tap(purchase, R.id.tv_select);
        SelectPersonActivity select = open(SelectPersonActivity.class, started(purchase));
        // namesAndIds must hold name and ID pairs. An odd count fails on the last missing ID.
        for (int i = 0; i < namesAndIds.length; i += 2) {
            tap(select, R.id.ll_right);
            fill(sheet(select), namesAndIds[i], namesAndIds[i + 1]);
        }
        // One row per pair, e.g. four arguments give two rows. The count also proves that no
        // earlier stored passenger is on the list.
        RecyclerView list = rows(select, namesAndIds.length / 2);
        // Ticks every laid-out row, so every added passenger is chosen.
        for (int i = 0; i < list.getChildCount(); i++) list.getChildAt(i).findViewById(R.id.cb_chect).performClick();
        tap(select, R.id.tv_next);
        // Next finishes the select screen once at least one passenger is ticked.
        assertTrue(select.isFinishing());
    }

    /** The contact form and the summary, then the WeChat pay button. */
    private static void payByWechat(Activity purchase) {
        // The order matters: tv_query reveals the contact fields, tv_purchase shows the summary,
        // tv_wx picks WeChat. settle then waits for the order request's loading dialog.
        tap(purchase, R.id.tv_query);
        type(purchase, R.id.et_name, "李四");
        tap(purchase, R.id.tv_purchase);
        tap(purchase, R.id.tv_wx);
        settle();
    }

    /** WeChat hands its pay result to the app's WXPayEntryActivity, the way its SDK sends it. */
    private static void wechatAnswers(int errCode) {
        PayResp resp = new PayResp();
        // 0 is the WeChat SDK's success code. Other codes can be passed to play a failed payment.
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // Added after toBundle, as WeChat's SDK adds it to the responses it sends.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=" + Config.WxApp_Id1;
        args.bundle = bundle;
        // send starts an activity through the application context. The shadow records the
        // resulting intent instead of launching it.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Building the activity from that intent makes it read the response as it would on a
        // device.
        Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup();
    }

    /** Lets time pass (the payment confirmation waits 3 s before each order query) until the condition holds. */
    private static void waitPolling(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            // Each poll moves the looper clock 500 ms and runs what became due. A query scheduled
            // 3 s ahead therefore runs by the sixth poll.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return condition.getAsBoolean();
        });
    }

    private static JsonObject ticketOrders(String memopenid) {
        Map<String, String> q = new HashMap<>();
        q.put("memopenid", memopenid);
        // Asks for the first page of ten. Tests that read get(0) rely on the member having exactly
        // one order, or on the first being the one they placed.
        q.put("pageseq", "0");
        q.put("pagerecnum", "10");
        return data(post(Config.queryOrder, q));
    }

    /** A ticket order for the first bus to 瑞安 tomorrow, placed at the server as the app does. */
    private static JsonObject ticketOrder(String memopenid, int passengers) {
        // Every passenger shares one name and ID number. The server is only asked for a seat count
        // here.
        List<Map<String, String>> people = new ArrayList<>();
        for (int i = 0; i < passengers; i++) {
            Map<String, String> p = new HashMap<>();
            p.put("name", "王五");
            p.put("idno", ZHANG);
            people.add(p);
        }
        Map<String, Object> o = new HashMap<>();
        o.put("memopenid", memopenid);
        o.put("ordtype", "80");
        o.put("paytype", "21");
        // The amount grows per passenger, e.g. three passengers give "7500".
        o.put("ordamt", String.valueOf(2500 * passengers));
        o.put("busid", "H8500");
        // The same station id that the seat-count query in aBusWithTooFewSeatsLeftIsRefused uses.
        o.put("endstationid", "12300");
        o.put("busdate", day(1, "yyyyMMdd"));
        o.put("passengerlist", people);
        // Returns the raw reply, and callers unwrap it with data().
        return post(Config.orderCreate, o);
    }

    @Test
    public void searchListsTheBusesOfTheDestinationAndDay() {
        signIn();
        PassengerTicketingActivity search = search();
        tap(search, R.id.et_time);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 3);
        // Moves the picker three days ahead. The positive button writes the date into the field.
        picker.getDatePicker().updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(day(3, "yyyy-MM-dd"), text(search.getWindow().getDecorView(), R.id.et_time));

        // A partial station name isn't matched and only toasts.
        type(search, R.id.et_address, "瑞");
        tap(search, R.id.tv_query);
        assertEquals("未找到该站点，请重新输入目的地", toast());
        type(search, R.id.et_address, "瑞安");
        tap(search, R.id.tv_query);
        FlightsActivity flights = open(FlightsActivity.class, started(search));
        View root = flights.getWindow().getDecorView();
        assertEquals("温州 -> 瑞安", text(root, R.id.tv_details));
        assertTrue(text(root, R.id.tv_time).startsWith(day(3, "yyyy-MM-dd")));
        RecyclerView list = rows(flights, 2);
        assertEquals("07:30", rowText(list, 0, R.id.tv_time));
        assertEquals("温州汽车南站", rowText(list, 0, R.id.tv_start));
        assertEquals("瑞安", rowText(list, 0, R.id.tv_end));
        assertEquals("¥25.00", rowText(list, 0, R.id.tv_money));
        assertEquals("余票：45", rowText(list, 0, R.id.tv_yp));

        // tv_next moves the list one day forward and reloads it, so the date becomes the fourth
        // day.
        tap(flights, R.id.tv_next);
        settle();
        assertTrue(text(root, R.id.tv_time).startsWith(day(4, "yyyy-MM-dd")));
        assertEquals("13:15", rowText(rows(flights, 2), 1, R.id.tv_time));
    }

    @Test
    public void typingPartOfTheDestinationOffersTheMatchingStationsToPick() {
        PassengerTicketingActivity search = search();
        // Typing a fragment opens a suggestion popup listing the stations that contain it.
        type(search, R.id.et_address, "乐");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        RecyclerView list = popup.getContentView().findViewById(R.id.rv_list);
        waitFor("the suggestion", () -> list.getChildCount() == 1);
        assertEquals("乐清", rowText(list, 0, R.id.tv_address));
        list.getChildAt(0).findViewById(R.id.tv_address).performClick();
        assertFalse(popup.isShowing());
        assertEquals("乐清", text(search.getWindow().getDecorView(), R.id.et_address));
        tap(search, R.id.tv_query);
        // The picked station travels to the bus list as JSON in the "data" extra.
        assertTrue(started(search).getStringExtra("data").contains("\"StationId\":\"12301\""));
    }

    @Test
    public void daysBeforeTodayHaveNoBuses() {
        signIn();
        FlightsActivity flights = buses("瑞安");
        View root = flights.getWindow().getDecorView();
        assertTrue(text(root, R.id.tv_time).startsWith(day(1, "yyyy-MM-dd")));
        // The first tap back reaches today, which still lists both buses.
        tap(flights, R.id.tv_front);
        settle();
        rows(flights, 2);
        tap(flights, R.id.tv_front);
        settle();
        // The second tap reaches yesterday. The list is cleared and the no-data panel is shown.
        assertTrue(text(root, R.id.tv_time).startsWith(day(-1, "yyyy-MM-dd")));
        assertEquals(0, flights.<RecyclerView>findViewById(R.id.rv_list).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_nodata).getVisibility());
    }

    @Test
    public void buyingTicketsForTwoPassengersShowsThePaidOrder() {
        signIn();
        String memopenid = (String) SPUtils.get(Config.Users.MEMOPENID, "");
        PurchaseorderActivity purchase = order(buses("瑞安"));
        View root = purchase.getWindow().getDecorView();
        assertEquals("单价：25.00", text(root, R.id.tv_price));

        choose(purchase, "张三", ZHANG, "李四", LI);
        assertEquals("张三", rowText(rows(purchase, 2), 0, R.id.tv_name));
        // Two passengers at 25.00 each give 50.00.
        assertEquals("订单总额：50.00", text(root, R.id.tv_orderall));
        tap(purchase, R.id.tv_query);
        // The contact mobile is prefilled with the mobile stored at sign-in.
        assertEquals(SPUtils.get(Config.Users.MOBILE, ""), text(root, R.id.et_mobile));
        assertEquals("票价：50.00", text(root, R.id.tv_priceall));
        payByWechat(purchase);
        assertEquals("50.00", text(root, R.id.tv_show5));

        // The payment platform pays the order, then WeChat tells the app.
        JsonObject placed = ticketOrders(memopenid).getAsJsonArray("orderlist").get(0).getAsJsonObject();
        // The server holds the order for the same total as the screen.
        assertEquals(50, placed.get("PayCount").getAsInt());
        Map<String, String> paid = new HashMap<>();
        paid.put("ordid", placed.get("OrderId").getAsString());
        paid.put("paytype", "31");
        // Plays the payment platform confirming payment before WeChat answers, so the app's first
        // order query already finds it paid.
        data(post("pay/notify", paid));
        wechatAnswers(0);
        waitPolling("购票成功", () -> "购票成功".equals(toast()));

        // A success opens the order list from the purchase screen.
        QueryCarOrderActivity orders = open(QueryCarOrderActivity.class, started(purchase));
        RecyclerView list = rows(orders, 1);
        assertEquals("订单编号：" + paid.get("ordid"), rowText(list, 0, R.id.tv_text1));
        assertEquals("订单状态：已出票", rowText(list, 0, R.id.tv_text2));
        assertEquals("购票金额：50.00", rowText(list, 0, R.id.tv_text3));
        assertEquals("下车地点：瑞安", rowText(list, 0, R.id.tv_text5));
        // An issued ticket shows a six-digit pickup password.
        assertTrue(rowText(list, 0, R.id.tv_text7).matches("取票密码：\\d{6}"));
    }

    @Test
    public void anOrderThePlatformNeverPaidIsNotIssued() {
        signIn();
        String memopenid = (String) SPUtils.get(Config.Users.MEMOPENID, "");
        PurchaseorderActivity purchase = order(buses("瑞安"));
        choose(purchase, "张三", ZHANG);
        payByWechat(purchase);
        // WeChat reports success, but nothing is posted to pay/notify, so every order query the
        // app makes finds the order unpaid.
        wechatAnswers(0);
        waitPolling("the result", () -> sheet(purchase) != null);

        View message = sheet(purchase);
        assertEquals("订单结果不确认，请至网点查询", text(message, R.id.tv_context));
        // Confirming the message closes the purchase screen.
        message.findViewById(R.id.tv_ascertain).performClick();
        assertTrue(purchase.isFinishing());
        JsonObject placed = ticketOrders(memopenid).getAsJsonArray("orderlist").get(0).getAsJsonObject();
        assertEquals("已锁定", placed.get("Status").getAsString());
        // An order that was never issued keeps an empty password.
        assertEquals("", placed.get("Pass").getAsString());
    }

    /** A certified member signed in again, so the app holds the name and ID number: the passenger of a direct purchase. */
    private static String directBuyer() {
        return directBuyer(ZHANG);
    }

    /** A direct buyer with their own ID number: one ID number is certified once per server. */
    private static String directBuyer(String idno) {
        signIn();
        String memopenid = (String) SPUtils.get(Config.Users.MEMOPENID, "");
        certify(memopenid, "张三", idno);
        // Signing in again through the login screen makes the app store the now-certified name and
        // ID number.
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_mobile, (String) SPUtils.get(Config.Users.MOBILE, ""));
        type(login, R.id.et_psw, PASSWORD);
        tap(login, R.id.tv_login);
        // Consumes the login screen's started intent.
        started(login);
        return memopenid;
    }

    /** The Alipay app answering that the payment went through (the stand-in in stubs/ always answers unpaid). */
    @Implements(PayTask.class)
    public static class PaidAlipay {
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\"}}");
            return result;
        }
    }

    @Test
    @org.robolectric.annotation.Config(shadows = PaidAlipay.class)
    public void tappingTheFareBuysAtOnceAndIssuesTheTicket() {
        String memopenid = directBuyer();
        FlightsActivity flights = buses("瑞安");
        // Tapping a row's fare skips the purchase screen and pays at once with the stored buyer as
        // the passenger.
        rows(flights, 2).getChildAt(0).findViewById(R.id.tv_money).performClick();
        // Alipay says paid; the payment platform tells the server before the app's first order query.
        waitFor("the order", () -> ticketOrders(memopenid).getAsJsonArray("orderlist").size() == 1);
        Map<String, String> paid = new HashMap<>();
        paid.put("ordid", ticketOrders(memopenid).getAsJsonArray("orderlist").get(0).getAsJsonObject().get("OrderId").getAsString());
        paid.put("paytype", "21");
        data(post("pay/notify", paid));
        // The result appears on a sheet over the bus list, not on a new screen.
        waitPolling("the result", () -> sheet(flights) != null);
        assertEquals("购票成功", text(sheet(flights), R.id.tv_carnum));
        JsonObject issued = ticketOrders(memopenid).getAsJsonArray("orderlist").get(0).getAsJsonObject();
        assertEquals("已出票", issued.get("Status").getAsString());
        // The pickup password is six digits once the ticket is issued.
        assertTrue(issued.get("Pass").getAsString().matches("\\d{6}"));
    }

    @Test
    @org.robolectric.annotation.Config(shadows = PaidAlipay.class)
    public void aDirectPurchaseThePlatformNeverConfirmsEndsUnconfirmedAfterTheLastQuery() {
        String memopenid = directBuyer(LI);
        FlightsActivity flights = buses("瑞安");
        rows(flights, 2).getChildAt(0).findViewById(R.id.tv_money).performClick();
        // Alipay says paid, but the payment platform never tells the server: every query answers PA21.
        waitPolling("the result", () -> sheet(flights) != null);
        // The same message as the unpaid WeChat order, shown once polling ends without
        // confirmation.
        assertEquals("订单结果不确认，请至网点查询", text(sheet(flights), R.id.tv_carnum));
        assertEquals("已锁定", ticketOrders(memopenid).getAsJsonArray("orderlist").get(0).getAsJsonObject().get("Status").getAsString());
    }

    @Test
    @org.robolectric.annotation.Config(shadows = PaidAlipay.class)
    public void aDirectPurchaseWhoseOrderQueriesAllFailEndsUnconfirmed() {
        directBuyer(idNo("33030219700101003"));
        FlightsActivity flights = buses("瑞安");
        // Counts earlier Alipay log entries, so the wait below sees only this purchase's answer.
        int answers = ShadowLog.getLogsForTag("支付宝返回").size();
        rows(flights, 2).getChildAt(0).findViewById(R.id.tv_money).performClick();
        waitFor("Alipay's answer", () -> ShadowLog.getLogsForTag("支付宝返回").size() > answers);
        // The network goes down before the first order query (the next test starts a new server).
        stopServer();
        waitPolling("the result", () -> sheet(flights) != null);
        assertEquals("订单结果不确认，请至网点查询", text(sheet(flights), R.id.tv_carnum));
    }

    @Test
    public void tappingTheFareBuysAtOnceWithAlipayAndAnUnpaidOrderGoesNoFurther() {
        String memopenid = directBuyer();
        FlightsActivity flights = buses("瑞安");
        rows(flights, 2).getChildAt(0).findViewById(R.id.tv_money).performClick();
        // The Alipay stand-in answers unpaid (no result): no order query, no message, nothing bought.
        waitFor("Alipay's answer", () -> ShadowLog.getLogsForTag("支付宝返回").stream().anyMatch(l -> l.msg.isEmpty()));
        // Four seconds exceed the 3 s delay before a first order query, so any query would already
        // have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(sheet(flights));
        assertNull(shadowOf(flights).getNextStartedActivity());
        JsonObject placed = ticketOrders(memopenid).getAsJsonArray("orderlist").get(0).getAsJsonObject();
        // One passenger's order holds 25.
        assertEquals(25, placed.get("PayCount").getAsInt());
        assertEquals("已锁定", placed.get("Status").getAsString());
        Map<String, String> q = new HashMap<>();
        q.put("memopenid", memopenid);
        q.put("ordid", placed.get("OrderId").getAsString());
        q.put("paytype", "21");
        q.put("ordtype", "80");
        // Queries the server directly with the app's own parameters to show the order is still
        // unpaid there.
        assertEquals("PA21", post(Config.orderQuery, q).get("result").getAsString());
    }

    @Test
    public void passengersAreCheckedAndKeptOnThePhone() {
        SelectPersonActivity select = open(SelectPersonActivity.class);
        // Next with an empty list toasts instead of finishing.
        tap(select, R.id.tv_next);
        assertEquals("请先添加购票人员", toast());

        tap(select, R.id.ll_right);
        View sheet = sheet(select);
        // Each row holds a name, an ID number and the expected toast. The cases are: empty name,
        // empty ID, one character short, Latin letters in the name, a changed final character, and
        // a number the app refuses as incorrect.
        String[][] wrong = {{"", ZHANG, "请输入您的姓名"}, {"张三", "", "请输入您的身份证号码"},
                {"张三", ZHANG.substring(1), "请输入正确格式的身份证号码"}, {"Zhang", ZHANG, "请输入汉字姓名，不能包含其他字符"},
                {"张三", ZHANG.substring(0, 17) + (ZHANG.charAt(17) == '0' ? "1" : "0"), "请输入正确的身份证号码"},
                {"张三", idNo("33030230000101001"), "请输入正确的身份证号码"}};
        for (String[] w : wrong) {
            fill(sheet, w[0], w[1]);
            // The ID number serves as the assertion message, so a failure shows which case broke.
            assertEquals(w[1], w[2], toast());
        }
        fill(sheet, "张三", ZHANG);
        // A valid entry closes the sheet.
        assertNull(sheet(select));
        tap(select, R.id.tv_next);
        // An added but unticked passenger still can't continue.
        assertEquals("请选择购票人员", toast());

        // A new screen reloads the list from storage, which shows the passenger was kept.
        SelectPersonActivity again = open(SelectPersonActivity.class);
        RecyclerView list = rows(again, 1);
        assertEquals(ZHANG, rowText(list, 0, R.id.tv_idno));
        list.getChildAt(0).findViewById(R.id.iv_romove).performClick();
        rows(again, 0);
        // Removing the last passenger stores an empty JSON array, not nothing.
        assertEquals("[]", SPUtils.get(Config.Users.PERSONLIST, ""));
    }

    @Test
    public void aTickedPassengerStaysTickedWhenAnotherIsRemoved() {
        SelectPersonActivity select = open(SelectPersonActivity.class);
        tap(select, R.id.ll_right);
        fill(sheet(select), "张三", ZHANG);
        tap(select, R.id.ll_right);
        fill(sheet(select), "李四", LI);
        RecyclerView list = rows(select, 2);
        list.getChildAt(1).findViewById(R.id.cb_chect).performClick();
        // Removing the first row shifts the ticked passenger up. The check below shows the tick
        // follows the passenger, not the row position.
        list.getChildAt(0).findViewById(R.id.iv_romove).performClick();
        rows(select, 1);
        assertEquals("李四", rowText(list, 0, R.id.tv_name));
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.cb_chect)).isChecked());
    }

    @Test
    public void theOrderFormNeedsPassengersAndAContact() {
        signIn();
        PurchaseorderActivity purchase = order(buses("瑞安"));
        tap(purchase, R.id.tv_query);
        assertEquals("请选择乘客", toast());
        choose(purchase, "张三", ZHANG);
        tap(purchase, R.id.tv_query);
        // A name of only a space is refused like an empty one.
        type(purchase, R.id.et_name, " ");
        tap(purchase, R.id.tv_purchase);
        assertEquals("请输入联系人姓名", toast());
        type(purchase, R.id.et_name, "李四");
        type(purchase, R.id.et_mobile, "");
        tap(purchase, R.id.tv_purchase);
        assertEquals("请输入联系人电话号码", toast());
        // The summary stays hidden while the form is invalid.
        assertEquals(View.GONE, purchase.findViewById(R.id.ll_ordershow).getVisibility());
    }

    @Test
    public void aBusWithTooFewSeatsLeftIsRefused() {
        Map<String, String> q = new HashMap<>();
        q.put("busdate", day(1, "yyyyMMdd"));
        q.put("station", "12300");
        // Reads the first bus's free seats for tomorrow straight from the server.
        int left = data(post(Config.queryBus, q)).getAsJsonArray("datalist").get(0).getAsJsonObject().get("SaleSeatQuantity").getAsInt();
        // Another member books all but one seat, e.g. 45 free seats means 44 passengers, so this
        // member's order list stays empty.
        data(ticketOrder(memberId(), left - 1));
        signIn();
        FlightsActivity flights = buses("瑞安");
        assertEquals("余票：1", rowText(rows(flights, 2), 0, R.id.tv_yp));
        PurchaseorderActivity purchase = order(flights);
        choose(purchase, "张三", ZHANG, "李四", LI);
        payByWechat(purchase);
        // Two passengers for one seat are refused when the order is placed, with the server's code
        // in the toast.
        assertEquals("余票不足(500024)", toast());
    }

    @Test
    public void ticketOrdersPageByTen() {
        signIn();
        String memopenid = (String) SPUtils.get(Config.Users.MEMOPENID, "");
        QueryCarOrderActivity empty = open(QueryCarOrderActivity.class);
        // With no orders, the empty panel's text is shown.
        waitFor("the empty panel", () -> text(empty.getWindow().getDecorView(), R.id.tv_netts).equals("暂无数据"));

        // Eleven orders make one full page of ten plus one.
        for (int i = 0; i < 11; i++) data(ticketOrder(memopenid, 1));
        QueryCarOrderActivity orders = open(QueryCarOrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.rv_list);
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 10);
        assertEquals("订单状态：已锁定", rowText(list, 0, R.id.tv_text2));
        // A locked order has no pickup password row.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_text7).getVisibility());
        // Scrolling past the end asks for the next page, which adds the eleventh order.
        list.scrollBy(0, 100000);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 11);
    }

    /** A member other than the one the app signs in, for setup at the server. */
    private static String memberId() {
        String mobile = member();
        Map<String, String> login = new HashMap<>();
        login.put("mobilephone", mobile);
        // Logs the other member in at the server with the same password the app uses, encoded as
        // the app encodes it.
        login.put("loginpasswd", EncryptionUtil.password(PASSWORD));
        return data(post(Config.login, login)).get("memopenid").getAsString();
    }
}
