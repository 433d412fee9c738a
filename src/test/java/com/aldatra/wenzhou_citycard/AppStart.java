package com.aldatra.wenzhou_citycard;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import citycard.server.CityCardServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app as a tap on its icon would, under Robolectric (the host): the stand-in server runs, the launcher
 * activity opens, the permissions it asks for are granted as a user does in the system dialog, and the screens the
 * app opens are followed to the first one that stays. Prints that screen's class and its visible texts.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        CityCardServer server = CityCardServer.start(Integer.getInteger("citycard.port", 18089));
        try {
            Application app = RuntimeEnvironment.getApplication();

            // What the launcher does: find the app's MAIN/LAUNCHER activity and start it.
            Intent query = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(query, 0);
            if (found.isEmpty()) {
                throw new AssertionError("no launcher activity for " + app.getPackageName());
            }
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Activity current = open(launch);

            // The system's permission dialog: the user allows what the activity asked for.
            ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
            if (request != null) {
                shadowOf(app).grantPermissions(request.requestedPermissions);
                int[] results = new int[request.requestedPermissions.length];
                Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                idle();
            }

            // Follow the screens the app opens while the current one closes itself.
            while (current.isFinishing()) {
                Intent next = shadowOf(current).getNextStartedActivity();
                if (next == null) {
                    break;
                }
                current = open(next);
            }

            assertNotNull(current);
            System.out.println("Screen: " + current.getClass().getName() + (current.isFinishing() ? " (finished)" : ""));
            printTexts(current.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).create().start().resume().visible().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // AppCompatEditText prints as EditText, AppCompatCheckBox as CheckBox, and so on.
            String kind = view.getClass().getSimpleName().replace("AppCompat", "");
            if (tv.getText().length() > 0) {
                System.out.println("  " + kind + ": " + tv.getText());
            } else if (view instanceof EditText && tv.getHint() != null && tv.getHint().length() > 0) {
                System.out.println("  " + kind + " (hint): " + tv.getHint());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
