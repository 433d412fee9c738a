// Stand-in for the JPush client's JPushInterface (cn.jpush.android.api). There is no push service here: the device
// is never registered (getRegistrationID is ""), and setAlias is accepted locally and its result (error code 0)
// is sent as a broadcast with ACTION_RECEIVE_MESSAGE to the app's own package, where the app's subclass of
// JPushMessageReceiver (declared in the manifest for that action) gets it in onAliasOperatorResult.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

public class JPushInterface {
    /** Action of the broadcasts a JPushMessageReceiver handles (operation results). */
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    /** Actions of the push broadcasts a plain push receiver listens for. */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    /** Extras of those broadcasts. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
    /** Extras of an alias result broadcast (ACTION_RECEIVE_MESSAGE). */
    public static final String EXTRA_ALIAS_OPERATION = "cn.jpush.android.ALIAS_OPERATION";
    public static final String EXTRA_ERROR_CODE = "cn.jpush.android.ERROR_CODE";

    /** The push registration id; "" because nothing registers with a push service here. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void setAlias(Context context, int sequence, String alias) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_ALIAS_OPERATION, true);
        intent.putExtra(EXTRA_ERROR_CODE, 0);
        context.sendBroadcast(intent);
    }
}
