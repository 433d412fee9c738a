/*
 * Drives the face-pay screens end to end against the test server. A helper builds a signed-in,
 * certified member with the QR-code account open. The tests open FacepayActivity, wait out its
 * status dialog, tap its rows, then run the camera screen Text2Activity with the intent the tap
 * started. Each outcome is checked three ways: the toast and views, the values kept in SPUtils,
 * and the account status read back from the server through profile. registerAtServer places a face
 * straight at the server, so the switch, daily-change and side-screen tests start from a
 * registered face.
 */
package com.aldatra.wenzhou_citycard.facepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.aldatra.wenzhou_citycard.AppTestBase;
import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.activity.BuildingActivity;
import com.aldatra.wenzhou_citycard.activity.ConsumptionQueryActivity;
import com.aldatra.wenzhou_citycard.activity.FacepayActivity;
import com.aldatra.wenzhou_citycard.activity.Text2Activity;
import com.aldatra.wenzhou_citycard.activity.WithholdActivity;
import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.utils.DateUtils;
import com.aldatra.wenzhou_citycard.utils.SPUtils;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class FacepayTest extends AppTestBase {

    /**
     * Counter for the ID numbers qrMember certifies. It is static, so it keeps counting across the
     * tests of the class and no two members share a number. The first call pre-increments it to 1
     * and formats it as "0001", so the 17 characters "33030219900100001" are passed to idNo.
     */
    private static int ids;
    /**
     * The face-pay screen last opened by openFacepay. Each call overwrites it, so leave()
     * unregisters only the newest one.
     */
    private FacepayActivity screen;

    @After
    public void leave() {
        // Stays null in tests that never open the face-pay screen, since JUnit builds a new
        // instance for each test.
        if (screen != null) {
            // EventBus.getDefault() is one bus for the whole process. A screen left registered
            // would go on receiving events posted by later tests.
            EventBus.getDefault().unregister(screen);
        }
    }

    /** A signed-in member, certified and with the QR-code account open (as the QR screen leaves it). */
    private static String qrMember() {
        signIn();
        // The id signIn left in SPUtils; the certification and the account opening below are both
        // made for it.
        String id = (String) SPUtils.get(Config.Users.MEMOPENID, "");
        certify(id, "张三", idNo("3303021990010" + String.format("%04d", ++ids)));
        Map<String, String> open = new HashMap<>();
        open.put("memopenid", id);
        // Opens the member's QR-code account at the server; the reply passes through data and is
        // otherwise dropped.
        data(post(Config.userInfoReg, open));
        // The screen checks these preferences, not the server, before it starts a registration:
        // without ISOPENCODEACCOUNT "Y" the register tap only toasts.
        SPUtils.put(Config.Users.CUSTNAME, "张三");
        SPUtils.put(Config.Users.ISOPENCODEACCOUNT, "Y");
        return id;
    }

    private FacepayActivity openFacepay() {
        screen = open(FacepayActivity.class);
        // The screen shows a dialog while it loads the face-pay status, and the tests read the
        // rows only after it has closed.
        waitFor("the status", () -> !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    private static JsonObject profile(String memopenid) {
        Map<String, String> q = new HashMap<>();
        q.put("memopenid", memopenid);
        q.put("queryflag", "0");
        // Callers read accstatus from this reply: "1" while face pay runs and "3" once it is
        // stopped.
        return data(post(Config.queryMember, q));
    }

    /** Opens the face screen the tap started and takes the photo with the (stand-in) front camera. */
    private static Text2Activity takePhoto(Intent intent) {
        Text2Activity camera = open(Text2Activity.class, intent);
        tap(camera, R.id.take_photo);
        return camera;
    }

    private static boolean shown(FacepayActivity a, int id) {
        // INVISIBLE and GONE both count as not shown.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void registeringTheFaceTurnsFacePayOn() {
        String id = qrMember();
        FacepayActivity face = openFacepay();
        assertTrue(shown(face, R.id.rl_register));
        assertEquals(View.GONE, face.findViewById(R.id.rl_check).getVisibility());

        // The started intent carries type "0" for a registration; the update row sends "1" for a
        // change.
        tap(face, R.id.iv_register);
        Intent next = started(face);
        assertEquals("0", next.getStringExtra("type"));
        Text2Activity camera = takePhoto(next);
        assertEquals("人脸注册", text(camera.getWindow().getDecorView(), R.id.tv_title));
        waitForToast("人脸注册成功");
        assertTrue(camera.isFinishing());
        // No photo file may remain: the app's files directory must be empty after the upload.
        assertEquals("nothing of the photo stays on disk", "[]", Arrays.toString(camera.getFilesDir().list()));
        assertEquals("Y", SPUtils.get(Config.Users.IFFACEACC, ""));
        assertEquals("1", profile(id).get("accstatus").getAsString());

        // Opened again so the screen reads the status anew and shows the registered view; screen
        // now points to this second instance.
        face = openFacepay();
        waitFor("the registered view", () -> shown(screen, R.id.rl_check));
        assertEquals("正常", text(face.getWindow().getDecorView(), R.id.tv_status));
        assertEquals(View.GONE, face.findViewById(R.id.rl_register).getVisibility());
    }

    @Test
    public void theSwitchStopsAndRestartsFacePay() {
        String id = qrMember();
        // The face is registered at the server first, so the screen opens straight into the
        // registered view with the status 正常.
        registerAtServer(id);
        FacepayActivity face = openFacepay();
        waitFor("正常", () -> text(screen.getWindow().getDecorView(), R.id.tv_status).equals("正常"));

        // Each tap on iv_check toggles the status. 正常 with accstatus "1" becomes 停用 with "3",
        // written both at the server and under ACCSTATUS, and the next tap switches it back.
        tap(face, R.id.iv_check);
        waitFor("停用", () -> text(screen.getWindow().getDecorView(), R.id.tv_status).equals("停用"));
        assertEquals("3", profile(id).get("accstatus").getAsString());
        assertEquals("3", SPUtils.get(Config.Users.ACCSTATUS, ""));

        tap(face, R.id.iv_check);
        waitFor("正常", () -> text(screen.getWindow().getDecorView(), R.id.tv_status).equals("正常"));
        assertEquals("1", profile(id).get("accstatus").getAsString());

        // With the server stopped the toggle request fails. The screen must toast, close its
        // loading dialog and keep the old status text.
        stopServer();
        tap(face, R.id.iv_check);
        waitForToast("网络异常，请稍后再试");
        assertFalse(face.dialog.isShowing());
        assertEquals("正常", text(face.getWindow().getDecorView(), R.id.tv_status));
    }

    @Test
    public void theFaceCanBeChangedOnceADay() {
        String id = qrMember();
        registerAtServer(id);
        FacepayActivity face = openFacepay();
        waitFor("the update row", () -> shown(screen, R.id.ll_update));

        tap(face, R.id.ll_update);
        Intent next = started(face);
        assertEquals("1", next.getStringExtra("type"));
        Text2Activity camera = takePhoto(next);
        assertEquals("人脸变更", text(camera.getWindow().getDecorView(), R.id.tv_title));
        waitForToast("人脸更新成功");
        assertTrue(camera.isFinishing());
        // The day of the change is stored as yyyyMMdd. The next tap compares it with today,
        // refuses with a toast and starts no activity.
        assertEquals(DateUtils.getCurrentTime("yyyyMMdd"), SPUtils.get(Config.Users.UPDATAFACETIME, ""));

        tap(face, R.id.ll_update);
        assertEquals("一天只允许变更一次人脸信息", toast());
        assertNull(shadowOf(face).getNextStartedActivity());
    }

    @Test
    public void twoQuickTapsSendOneFaceChange() throws InterruptedException {
        String id = qrMember();
        registerAtServer(id);
        // The camera screen is opened directly with the change type, without going through
        // FacepayActivity.
        Text2Activity camera = open(Text2Activity.class, new Intent().putExtra("type", "1"));
        // Both clicks land before the main looper runs, as a fast double tap would.
        camera.findViewById(R.id.take_photo).performClick();
        camera.findViewById(R.id.take_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1000); // both pictures decoded: their results wait together on the main looper
        waitForToast("人脸更新成功");
        // Gives a second upload time to answer and post its result. The log tag "人脸更新" must still
        // hold exactly one entry.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowLog.getLogsForTag("人脸更新").size());
    }

    @Test
    public void aFailedChangeStillUsesUpTheDay() {
        qrMember();
        // The app is told a face exists while the server has none, so the change request fails
        // with code 400003.
        SPUtils.put(Config.Users.IFFACEACC, "Y");
        Intent change = new Intent().putExtra("type", "1");
        Text2Activity camera = takePhoto(change);
        waitForToast("尚未注册人脸(400003)");
        assertTrue(camera.isFinishing());
        // The day is used up even after the failure: UPDATAFACETIME already holds today.
        assertEquals(DateUtils.getCurrentTime("yyyyMMdd"), SPUtils.get(Config.Users.UPDATAFACETIME, ""));
    }

    @Test
    public void registeringNeedsTheQrAccountAndWaitsAfterAFailure() {
        // Only signed in, with no certification and no QR-code account, so ISOPENCODEACCOUNT is
        // not "Y".
        signIn();
        FacepayActivity face = openFacepay();
        tap(face, R.id.iv_register);
        assertEquals("请先开通二维码账户", toast());
        assertNull(shadowOf(face).getNextStartedActivity());

        // The app thinks the QR account is open, the server knows better: the registration fails.
        SPUtils.put(Config.Users.ISOPENCODEACCOUNT, "Y");
        tap(face, R.id.iv_register);
        Intent next = started(face);
        // A second tap while the first registration is pending is turned away with the 10-second
        // message.
        tap(face, R.id.iv_register);
        assertEquals("线路拥挤，请10秒后再试", toast());
        takePhoto(next);
        waitForToast("二维码账户未开通(300001)");
        // Advances the main looper clock by ten seconds so the wait runs out; the next tap starts
        // the camera screen again with type "0".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        tap(face, R.id.iv_register);
        assertEquals("0", started(face).getStringExtra("type"));
    }

    @Test
    public void historyAgreementAndWithholdingOpenTheirScreens() {
        String id = qrMember();
        registerAtServer(id);
        FacepayActivity face = openFacepay();
        waitFor("the history row", () -> shown(screen, R.id.ll_history));

        tap(face, R.id.ll_history);
        ConsumptionQueryActivity history = open(ConsumptionQueryActivity.class, started(face));
        View root = history.getWindow().getDecorView();
        assertEquals("刷脸记录", text(root, R.id.tv_title));
        // A new member has no face-pay records, so the history list ends on the 暂无数据 panel.
        waitFor("the empty panel", () -> text(root, R.id.tv_netts).equals("暂无数据"));

        tap(face, R.id.tv_text4);
        BuildingActivity agreement = open(BuildingActivity.class, started(face));
        assertEquals("刷脸支付协议", text(agreement.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("尚未开启", text(agreement.getWindow().getDecorView(), R.id.tv_tis));

        tap(face, R.id.ll_withhold);
        WithholdActivity withhold = open(WithholdActivity.class, started(face));
        assertEquals("代扣", text(withhold.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("正在建设中，请耐心等待！", text(withhold.getWindow().getDecorView(), R.id.tv_text));
    }

    /** A face registered through the server (as another screen of the app would have done it). */
    private static void registerAtServer(String memopenid) {
        // Posts straight to api/registerface with a fixed image string. The face then exists at
        // the server, but IFFACEACC is not set in SPUtils.
        Map<String, String> face = new HashMap<>();
        face.put("memopenid", memopenid);
        face.put("username", "张三");
        face.put("image", "/9j/4AAQSkZJRg==");
        data(post("api/registerface", face));
    }
}
