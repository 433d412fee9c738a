package com.aldatra.wenzhou_citycard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aldatra.wenzhou_citycard.activity.LoginActivity;
import com.aldatra.wenzhou_citycard.activity.MainActivity;
import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.utils.EncryptionUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import citycard.server.CityCardServer;

/**
 * Starts the stand-in server for each test class (state is fresh per class), and drives the app as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String BASE = System.getProperty("citycard.baseUrl", "http://localhost:18089/");
    protected static final String PASSWORD = "abc12345";
    protected static CityCardServer server;
    private static final AtomicInteger phones = new AtomicInteger();

    @Before
    public void startServer() {
        if (server == null) {
            server = CityCardServer.start(Integer.getInteger("citycard.port", 18089));
        }
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper until the condition holds: the replies of HttpUtils come from its own thread. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent());
    }

    /** Selects the Mine tab, as a tap on it does (Robolectric's TabHost keeps the tab views unclickable), and returns its page. */
    protected static View mine(MainActivity main) {
        main.mTabHost.setCurrentTab(1);
        waitFor("the Mine page", () -> main.getSupportFragmentManager().findFragmentByTag("我的") != null
                && main.getSupportFragmentManager().findFragmentByTag("我的").getView() != null);
        return main.getSupportFragmentManager().findFragmentByTag("我的").getView();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A row view of the list that showed row first and is then reused for row then, as scrolling reuses rows. */
    @SuppressWarnings("unchecked")
    protected static View reused(RecyclerView list, int first, int then) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(first));
        adapter.onBindViewHolder(holder, first);
        adapter.onBindViewHolder(holder, then);
        return holder.itemView;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until a toast with the given text is shown. */
    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The next activity the given one started, waiting for it. */
    protected static Intent started(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor("an activity to start", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A new mobile number for each member the tests create. */
    protected static String newMobile() {
        return String.format("1380000%04d", phones.incrementAndGet());
    }

    /** Registers a member at the server, as RegisterActivity does, and returns the mobile number. */
    protected static String member() {
        String mobile = newMobile();
        Map<String, String> ask = new HashMap<>();
        ask.put("mobilephone", mobile);
        ask.put("verifycodeusage", "1");
        String authcode = data(post(Config.getVerifyCode, ask)).get("authcode").getAsString();
        Map<String, String> register = new HashMap<>();
        register.put("authcode", authcode);
        register.put("mobilephone", mobile);
        register.put("verifycode", server.lastSmsCode(mobile));
        register.put("loginpasswd", EncryptionUtil.password(PASSWORD));
        register.put("registerflag", "0");
        data(post(Config.registerMember, register));
        return mobile;
    }

    /** Signs a new member in through the login screen, and returns the screen it opened. */
    protected static Intent signIn() {
        String mobile = member();
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_mobile, mobile);
        type(login, R.id.et_psw, PASSWORD);
        tap(login, R.id.tv_login);
        return started(login);
    }

    /** Taps the button and checks the toast it shows. */
    protected static void expect(Activity activity, int button, String message) {
        tap(activity, button);
        assertEquals(message, toast());
    }

    /** A password login at the server, as LoginActivity sends it. */
    protected static JsonObject login(String mobile, String password) {
        Map<String, String> body = new HashMap<>();
        body.put("logintype", "0");
        body.put("mobilephone", mobile);
        body.put("loginpasswd", EncryptionUtil.password(password));
        return post(Config.login, body);
    }

    /** Real-name data for the member at the server, as CertificateActivity sends it. */
    protected static void certify(String memopenid, String name, String idno) {
        Map<String, String> certify = new HashMap<>();
        certify.put("memopenid", memopenid);
        certify.put("custname", name);
        certify.put("idno", idno);
        data(post(Config.memberCertify, certify));
    }

    /** A resident ID number: the 17 digits and their check character. */
    protected static String idNo(String first17) {
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (first17.charAt(i) - '0') * w[i];
        return first17 + "10X98765432".charAt(sum % 11);
    }

    protected static JsonObject data(JsonObject reply) {
        if (!Config.resultCode.equals(reply.get("result").getAsString())) {
            fail(reply.toString());
        }
        return reply.getAsJsonObject("data");
    }

    /** Posts a JSON body to the server as another party (the payment platform, or a member set up for a test). */
    protected static JsonObject post(String path, Map<String, ?> body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(BASE + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                return new Gson().fromJson(scanner.useDelimiter("\\A").next(), JsonObject.class);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
