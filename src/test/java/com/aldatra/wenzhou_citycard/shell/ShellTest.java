/*
 * Robolectric tests that launch the app's screens and check where each tap leads and what the next
 * screen shows. Navigation is checked in two steps: a screen's started intent is read back, then
 * follow opens the activity that intent names. This lets a test walk through several screens
 * without a real system. tapTitle chains that with a title check, and tab switches the main
 * screen's tabs directly, then drains the main looper. Most tests begin signed in through
 * signedInMain, so they share whatever member and server state signIn leaves behind.
 */
package com.aldatra.wenzhou_citycard.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.aldatra.wenzhou_citycard.AppTestBase;
import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.activity.BuildingActivity;
import com.aldatra.wenzhou_citycard.activity.DotListActivity;
import com.aldatra.wenzhou_citycard.activity.FeedbackActivity;
import com.aldatra.wenzhou_citycard.activity.FlyRefreshStyleActivity;
import com.aldatra.wenzhou_citycard.activity.IntegralActivity;
import com.aldatra.wenzhou_citycard.activity.JurisdictionActivity;
import com.aldatra.wenzhou_citycard.activity.MainActivity;
import com.aldatra.wenzhou_citycard.activity.QCodeActivity;
import com.aldatra.wenzhou_citycard.activity.RegisterActivity;
import com.aldatra.wenzhou_citycard.activity.RemoteOpenCardActivity;
import com.aldatra.wenzhou_citycard.activity.ShowTextActivity;
import com.aldatra.wenzhou_citycard.activity.UpdataActivity;
import com.aldatra.wenzhou_citycard.activity.WebActivity;
import com.aldatra.wenzhou_citycard.activity.WelcomeActivity;
import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** Start-up, the main screen's tabs and scan icon, the update check on launch, the Home tiles and the Mine rows. */
public class ShellTest extends AppTestBase {

    /**
     * Scans every captured log entry for the tag and needs an exact match on the message. It
     * returns false when the tag has no entries at all. It is used where the app reports an
     * outcome only through Log.
     */
    private static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (msg.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs every task already due on the main looper, so posted UI updates land before the next
     * assertion. Tasks delayed past the current clock stay queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen the intent names, as the system would. */
    private static Activity follow(Intent intent) {
        try {
            // The intent must name a component. An implicit intent, such as the dial intent in the
            // Mine test, can't be followed. A class that isn't an Activity fails at asSubclass.
            return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            // Turns a missing class into a test failure, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    /** The screen a tap opens, and its title. */
    private static String tapTitle(Activity from, int id, Class<?> expected) {
        tap(from, id);
        Activity next = follow(started(from));
        // Checks the exact class, not a subclass, before reading the title from the new screen's
        // decor view.
        assertEquals(expected, next.getClass());
        return text(next.getWindow().getDecorView(), R.id.tv_title);
    }

    /**
     * A tap on a tab. The host's TabHost shadow keeps the tab views off the TabWidget (so they get no click
     * listener), so this does what the TabWidget's click does: select the tab.
     */
    private static void tab(MainActivity main, int index) {
        main.mTabHost.setCurrentTab(index);
        idle();
    }

    private static MainActivity signedInMain() {
        // The cast fails the test if sign-in leads anywhere other than the main screen.
        return (MainActivity) follow(signIn());
    }

    @Test
    public void aDeniedPermissionClosesTheGateWithAToast() {
        JurisdictionActivity gate = open(JurisdictionActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(gate).getLastRequestedPermission();
        // The gate asks for all six permissions in one request, and the results array below
        // mirrors that length and order.
        assertEquals(6, request.requestedPermissions.length);
        // Pops the permission dialog's intent, so the final assertNull sees only what the gate
        // itself starts.
        shadowOf(gate).getNextStartedActivity(); // the system's permission dialog
        // The user allows all but the camera in the system dialog.
        int[] results = new int[6];
        for (int i = 0; i < 6; i++) {
            boolean camera = request.requestedPermissions[i].equals(Manifest.permission.CAMERA);
            results[i] = camera ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
            if (!camera) {
                // Grants the same permissions in the application shadow, so a later
                // self-permission check agrees with the results passed in.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions[i]);
            }
        }
        // Hands back the recorded request code and permission order, as the system's callback
        // would.
        gate.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
        assertEquals("授权失败，请同意系统授权", toast());
        assertTrue(gate.isFinishing());
        // A refused gate finishes and opens no further screen.
        assertNull(shadowOf(gate).getNextStartedActivity());
    }

    @Test
    public void aSignedInMemberStartsOnTheMainScreen() {
        signIn();
        // Login set the push alias; its result reached MyJPushMessageReceiver, which logs the error code (J57).
        assertTrue(logged("ErrorCode: ", "0"));
        WelcomeActivity welcome = open(WelcomeActivity.class);
        // With a stored sign-in, the welcome screen goes straight to the main screen and finishes
        // itself.
        assertEquals(MainActivity.class.getName(), started(welcome).getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void mainScreenTabsUpdateCheckAndScanIcon() {
        MainActivity main = signedInMain();
        // The first tab, tag 首页, is selected on launch.
        assertEquals("首页", main.mTabHost.getCurrentTabTag());
        assertTrue(main.findViewById(R.id.rl_realtimequery).isShown());
        // The launch update check: the server's version is the app's own, so no dialog appears.
        waitFor("the update check", () -> logged("测试更新标记", "false"));
        // Checks every dialog shown so far, not only the latest, so any dialog that was opened
        // must also be closed.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing());
        }

        tap(main, R.id.iv_saoma);
        // Before certification, the scan icon raises a confirm dialog. Its negative button closes
        // it without navigating.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您当前还未实名登记，不能使用云码功能，是否前往实名登记？", text(dialog.getWindow().getDecorView(), R.id.txt_msg));
        dialog.findViewById(R.id.btn_neg).performClick();

        // Certified at the server; the Mine tab's profile query brings the ID number in, and the scan icon opens 云码.
        certify((String) SPUtils.get(Config.Users.MEMOPENID, ""), "张三", "11010519491231002X");
        tab(main, 1);
        assertEquals("我的", main.mTabHost.getCurrentTabTag());
        assertTrue(main.findViewById(R.id.ll_phone).isShown());
        // Polls until the Mine tab's profile request has replaced the certification label.
        waitFor("the profile", () -> "已实名登记".equals(text(main.getWindow().getDecorView(), R.id.tv_indotype)));
        tap(main, R.id.iv_saoma);
        // Once the profile carries an ID number, the same icon starts QCodeActivity instead of the
        // dialog.
        assertEquals(QCodeActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void homeTilesOpenTheirScreens() {
        MainActivity main = signedInMain();
        // These three tiles each open their own screen class.
        assertEquals("营业网点", tapTitle(main, R.id.rl_rechargenetwork, DotListActivity.class));
        assertEquals("空中开卡", tapTitle(main, R.id.ll_bt5, RemoteOpenCardActivity.class));
        assertEquals("包车服务", tapTitle(main, R.id.rl_charteredcar, ShowTextActivity.class));
        // The two arrays are parallel: tile i must open BuildingActivity titled titles[i].
        int[] tiles = {R.id.ll_bt6, R.id.ll_bt7, R.id.ll_bt8, R.id.ll_invoice, R.id.rl_timetable, R.id.rl_nearby, R.id.rl_wheregoing};
        String[] titles = {"卡片绑定", "订单查询", "更多", "我的发票", "客运时刻表", "附近站点", "去哪儿"};
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(titles[i], tapTitle(main, tiles[i], BuildingActivity.class));
        }
        // Real-time query is checked by the loaded URL rather than by a title alone.
        tap(main, R.id.rl_realtimequery);
        WebActivity web = (WebActivity) follow(started(main));
        assertEquals("实时公交", text(web.getWindow().getDecorView(), R.id.tv_title));
        // The query string is built from main's own Longitude and latitude fields at assertion
        // time, so the test holds whatever values the screen has.
        assertEquals("https://timebus.ibuscloud.com/#/?type=wenzhou&lng=" + main.Longitude + "&lat=" + main.latitude,
                shadowOf((WebView) web.findViewById(R.id.wv_web)).getLastLoadedUrl());
    }

    @Test
    public void mineRowsDialTheHotlineAndOpenPointsAndRewards() {
        MainActivity main = signedInMain();
        tab(main, 1);
        tap(main, R.id.ll_phone);
        // A dial intent is implicit, so it is inspected instead of followed.
        Intent dial = started(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:96035", dial.getDataString());

        tap(main, R.id.rl_integral);
        // Points and rewards open the same IntegralActivity class, told apart by title and by
        // their empty-state text.
        IntegralActivity points = (IntegralActivity) follow(started(main));
        assertEquals("我的积分", text(points.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("暂无积分", text(points.getWindow().getDecorView(), R.id.tv_netts));
        tap(main, R.id.rl_reward);
        IntegralActivity rewards = (IntegralActivity) follow(started(main));
        assertEquals("我的奖励", text(rewards.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("暂无奖励", text(rewards.getWindow().getDecorView(), R.id.tv_netts));
        assertTrue(rewards.findViewById(R.id.tv_netts).isShown());

        assertEquals("版本更新", tapTitle(main, R.id.ll_updata, UpdataActivity.class));
        assertEquals("消息中心", tapTitle(main, R.id.ll_message, FlyRefreshStyleActivity.class));
        assertEquals("意见反馈", tapTitle(main, R.id.ll_help, FeedbackActivity.class));
    }

    @Test
    public void serviceOutletsFilterByName() {
        DotListActivity outlets = open(DotListActivity.class);
        RecyclerView rows = outlets.findViewById(R.id.rv_list);
        // Seven outlets are listed before any filter.
        assertEquals(7, rows.getAdapter().getItemCount());
        type(outlets, R.id.et_serch, "充值点");
        // Lets the filter's posted update run before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("陡门头充值点", text(rows.getChildAt(0), R.id.tv_name));
        assertEquals("电话：00000004", text(rows.getChildAt(0), R.id.tv_carnum));
        type(outlets, R.id.et_serch, "火车站");
        shadowOf(Looper.getMainLooper()).idle();
        // Child count is used here because only one matching row should be laid out.
        assertEquals(1, rows.getChildCount());
        assertEquals("地址：示例路5号", text(rows.getChildAt(0), R.id.tv_address));
    }

    @Test
    public void theUserAgreementOpensFromRegistration() throws Exception {
        RegisterActivity register = open(RegisterActivity.class);
        tap(register, R.id.tv_protocol);
        WebActivity web = (WebActivity) follow(started(register));
        assertEquals("用户协议及隐私政策", text(web.getWindow().getDecorView(), R.id.tv_title));
        String url = shadowOf((WebView) web.findViewById(R.id.wv_web)).getLastLoadedUrl();
        // The screen loads the address from Config unchanged.
        assertEquals(Config.USERAGREEMENT, url);
        // Fetches the page itself, so this test needs network access. The "\A" delimiter makes
        // next() return the whole stream as one token.
        try (InputStream in = new URL(url).openStream(); Scanner page = new Scanner(in, "UTF-8")) {
            assertTrue(page.useDelimiter("\\A").next().contains("用户服务协议"));
        }
    }
}
