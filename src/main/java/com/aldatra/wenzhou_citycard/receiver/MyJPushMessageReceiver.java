/*
 * Logs the error code of each alias operation result from the push library, then passes the result
 * to the base receiver.
 */
package com.aldatra.wenzhou_citycard.receiver;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

public class MyJPushMessageReceiver extends JPushMessageReceiver {

	@Override
	public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
		Log.e("ErrorCode: ", jPushMessage.getErrorCode()+"");
		super.onAliasOperatorResult(context, jPushMessage);
	}
}
