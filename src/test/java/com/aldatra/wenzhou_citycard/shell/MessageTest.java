/*
 * Robolectric tests for push broadcasts, the message centre, feedback, the version and update
 * screens, and the DateUtils conversions those screens use. Small helpers read a screen's title,
 * the HTML handed to its web view, and member parameters built from the stored openid. The
 * feedback test reads the server's private store by reflection to see what arrived. The update
 * test restarts the shared server with different version properties and restores them in a finally
 * block, so later tests meet the default version again.
 */
package com.aldatra.wenzhou_citycard.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.aldatra.wenzhou_citycard.AppTestBase;
import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.activity.FeedbackActivity;
import com.aldatra.wenzhou_citycard.activity.FlyRefreshStyleActivity;
import com.aldatra.wenzhou_citycard.activity.MsgshowActivity;
import com.aldatra.wenzhou_citycard.activity.UpdataActivity;
import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.utils.DateUtils;
import com.aldatra.wenzhou_citycard.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.zip.ZipFile;

import cn.jpush.android.api.JPushInterface;
import citycard.server.CityCardServer;

/** Push messages, the message centre, feedback, the version screen, and the date rules those screens show. */
public class MessageTest extends AppTestBase {

    /**
     * Looks through the decor view, since the title sits in the window's header layout.
     */
    private static String title(android.app.Activity activity) {
        return text(activity.getWindow().getDecorView(), R.id.tv_title);
    }

    /** The HTML the message screen's web view was given. */
    private static String page(MsgshowActivity show) {
        // The web view is taken as the first child of ll_web, and its shadow reports the data last
        // passed to loadDataWithBaseURL.
        WebView web = (WebView) ((ViewGroup) show.findViewById(R.id.ll_web)).getChildAt(0);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Arguments alternate key, value; an odd count throws ArrayIndexOutOfBoundsException on the
     * last key. memopenid goes in first, so a memopenid pair in kv overrides it.
     */
    private static Map<String, String> memberParams(String... kv) {
        Map<String, String> map = new HashMap<>();
        map.put("memopenid", (String) SPUtils.get(Config.Users.MEMOPENID, ""));
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    @Test
    public void anOpenedPushNotificationShowsItsMessage() {
        Application app = RuntimeEnvironment.getApplication();
        // A connection change carries no message: nothing opens.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_CONNECTION_CHANGE).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // Taken before the broadcast; because the format is fixed-width and zero-padded, a plain
        // string compareTo orders the times correctly.
        String before = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "充值到账")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"data\":\"<p>您的卡片已充值10元。</p>\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        MsgshowActivity show = open(MsgshowActivity.class, shadowOf(app).getNextStartedActivity());
        assertEquals("消息通知", title(show));
        assertEquals("充值到账", text(show.getWindow().getDecorView(), R.id.tv_titleb));
        String time = text(show.getWindow().getDecorView(), R.id.tv_time);
        assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d") && time.compareTo(before) >= 0);
        // The extra's data field is wrapped in html and body tags before loading.
        assertEquals("<html><body><p>您的卡片已充值10元。</p></body></html>", page(show));
    }

    @Test
    public void theMessageCentreListsTheMembersMessagesNewestFirst() {
        signIn();
        // Binding and then reporting each card lost gives the member two messages, the second
        // card's being the newer one.
        for (String card : new String[]{"3104880000000000001", "3104880000000000002"}) {
            data(post(Config.bindcard, memberParams("maincardno", card)));
            data(post(Config.cardLost, memberParams("cardno", card)));
        }
        // Checked before the list opens, so the later "N" shows that listing them changed it.
        assertEquals("Y", data(post(Config.queryMember, memberParams())).get("ifunredmsg").getAsString());

        FlyRefreshStyleActivity list = open(FlyRefreshStyleActivity.class);
        assertEquals("消息中心", title(list));
        RecyclerView rows = list.findViewById(R.id.rv_list);
        waitFor("the messages", () -> rows.getChildCount() == 2);
        assertEquals(View.GONE, list.findViewById(R.id.ll_nonetwork).getVisibility());
        View first = rows.getChildAt(0);
        // Newest first: the top row is a loss message, and its page names the second card.
        assertEquals("卡片挂失", text(first, R.id.tv_msgtitle));
        assertTrue(text(first, R.id.tv_msgtime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        first.findViewById(R.id.ll_qj).performClick();
        MsgshowActivity show = open(MsgshowActivity.class, started(list));
        assertEquals(text(first, R.id.tv_msgtime), text(show.getWindow().getDecorView(), R.id.tv_time));
        assertTrue(page(show).contains("您的卡片3104880000000000002已于"));
        // Listing them marked them read.
        assertEquals("N", data(post(Config.queryMember, memberParams())).get("ifunredmsg").getAsString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void feedbackIsCheckedAndReachesTheServer() throws Exception {
        FeedbackActivity guest = open(FeedbackActivity.class);
        // Whitespace only is refused at once with a toast, with no wait for the server.
        type(guest, R.id.et_context, "   ");
        tap(guest, R.id.bt_submit);
        assertEquals("请输入反馈详情", toast());
        // Without a member the server refuses it, and the text stays for another try.
        type(guest, R.id.et_context, "充值后余额没有变化");
        tap(guest, R.id.bt_submit);
        // The server's refusal, code included, is shown as a toast.
        waitForToast("会员不存在，请重新登录(100002)");
        assertFalse(guest.isFinishing());

        signIn();
        FeedbackActivity feedback = open(FeedbackActivity.class);
        assertEquals("意见反馈", title(feedback));
        // Surrounding spaces are sent, but the stored text below has none.
        type(feedback, R.id.et_context, " 充值后余额没有变化 ");
        tap(feedback, R.id.bt_submit);
        waitForToast("意见反馈成功");
        assertTrue(feedback.isFinishing());
        // store and its feedback list are private to the server, so they are read by reflection;
        // each entry holds the openid and the text.
        Field storeField = CityCardServer.class.getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(server);
        Field feedbackField = store.getClass().getDeclaredField("feedback");
        feedbackField.setAccessible(true);
        List<String[]> held = (List<String[]>) feedbackField.get(store);
        assertEquals(1, held.size());
        assertEquals(SPUtils.get(Config.Users.MEMOPENID, ""), held.get(0)[0]);
        assertEquals("充值后余额没有变化", held.get(0)[1]);
    }

    @Test
    public void theVersionScreenSaysTheAppIsUpToDate() {
        UpdataActivity version = open(UpdataActivity.class);
        assertEquals("版本更新", title(version));
        // The server's default version equals the app's 1.0(1), so no newer version is offered.
        assertEquals("当前版本：1.0(1)", text(version.getWindow().getDecorView(), R.id.tv_current));
        waitFor("the server's version", () -> "当前已是最新版本".equals(text(version.getWindow().getDecorView(), R.id.tv_newest)));
        assertFalse(version.findViewById(R.id.tv_updata).isShown());
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
        // Saves the current properties (null when unset) so the finally block can put them back.
        String no = System.getProperty("citycard.server.versionno"), name = System.getProperty("citycard.server.versionname");
        restartServer("2", "1.1");
        try {
            UpdataActivity version = open(UpdataActivity.class);
            waitFor("the server's version", () -> "最新版本：1.1(2)".equals(text(version.getWindow().getDecorView(), R.id.tv_newest)));
            tap(version, R.id.tv_updata);
            waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("是否升级到V1.1版本？", shadowOf(dialog).getTitle().toString());
            assertTrue(shadowOf(dialog.getWindow().getDecorView()).innerText().contains("城市卡客户端当前版本"));
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The APK is fetched through the app's HttpManager and handed to the installer.
            Intent install = started(version);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            // The installer intent's data path points at the downloaded file, which is opened as a
            // zip to read its release notes.
            try (ZipFile apk = new ZipFile(new File(install.getData().getPath()));
                 Scanner notes = new Scanner(apk.getInputStream(apk.getEntry("release-notes.txt")), "UTF-8")) {
                assertEquals("版本 1.1(2)", notes.nextLine());
            }
        } finally {
            restartServer(no, name);
        }
    }

    /** Restarts the server with the given current app version (null: its default). */
    private static void restartServer(String no, String name) {
        // The properties are set between stop and start, so the new server starts with them; a
        // null value clears its property.
        server.stop();
        String[] keys = {"citycard.server.versionno", "citycard.server.versionname"}, values = {no, name};
        for (int i = 0; i < keys.length; i++) {
            if (values[i] == null) {
                System.clearProperty(keys[i]);
            } else {
                System.setProperty(keys[i], values[i]);
            }
        }
        // Integer.getInteger falls back to 18089 when the port property is absent or not a number.
        server = CityCardServer.start(Integer.getInteger("citycard.port", 18089));
    }

    @Test
    public void dateRulesTheScreensShow() {
        // Order, transaction and message times: yyyyMMddHHmmss shown as yyyy-MM-dd HH:mm:ss; a missing one stays as it is.
        assertEquals("2024-03-05 14:30:09", DateUtils.formatConversion("20240305143009", "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"));
        // An empty input comes back empty rather than throwing.
        assertEquals("", DateUtils.formatConversion("", "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"));
        assertEquals("08:10", DateUtils.formatConversion("08:10:46", "HH:mm:ss", "HH:mm"));
        // The message screen goes through epoch seconds.
        assertEquals("2024-03-05 14:30:09", DateUtils.timeStampDate(DateUtils.TimeStamp("20240305143009", "yyyyMMddHHmmss"), "yyyy-MM-dd HH:mm:ss"));
        // TimeStamp turns a date into epoch seconds as a string; empty input also gives an empty
        // string.
        assertEquals("", DateUtils.TimeStamp("", "yyyyMMdd"));
        // The bus list's weekday, and its previous/next day across a leap day and a year end.
        assertEquals("星期二", DateUtils.getWeek(Integer.parseInt(DateUtils.TimeStamp("20240305", "yyyyMMdd"))));
        // 2024 is a leap year, so the step lands on 29 February in both directions.
        assertEquals("20240229", nextDay("20240228", 1));
        assertEquals("20240229", nextDay("20240301", -1));
        assertEquals("20250101", nextDay("20241231", 1));
    }

    /** FlightsActivity's day step, as it writes it. */
    private static String nextDay(String day, int direction) {
        // Converts the day to a time value, adds one day in the given direction (1 forward, -1
        // back), and formats the result back to a date string, e.g. 20241231 with 1 gives
        // 20250101.
        return DateUtils.timeStampDate(String.valueOf(DateUtils.addtime(DateUtils.timeToData(day, "yyyyMMdd"), "1", direction)), "yyyMMdd");
    }
}
