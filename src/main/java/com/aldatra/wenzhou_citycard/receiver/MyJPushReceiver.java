/*
 * Handles push broadcasts. When the extra payload is present, it is parsed as JSON, and its "data"
 * field, the notification title and the current time are packed into a map. The map is then sent
 * as a JSON string to the message screen. Any exception, such as malformed JSON or missing extras,
 * is printed and the push is dropped.
 */
package com.aldatra.wenzhou_citycard.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.aldatra.wenzhou_citycard.activity.MsgshowActivity;
import com.aldatra.wenzhou_citycard.utils.DateUtils;
import com.aldatra.wenzhou_citycard.utils.LogUtils;
import com.aldatra.wenzhou_citycard.utils.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyJPushReceiver extends BroadcastReceiver {


	@Override
    public void onReceive(Context context, Intent intent) {
		try{
			Bundle bundle = intent.getExtras();
			Log.e("接收推送", printBundle(bundle));
			// Pushes without this payload are only logged.
			String sTxt = bundle.getString("cn.jpush.android.EXTRA");
			if(sTxt!=null && sTxt.length()>0){
				LogUtils.log("接到推送消息", sTxt);
				String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
				JSONObject myJson = new JSONObject(sTxt);
				Map<String, String> msgMap = new HashMap<>();
				msgMap.put("msgtitle", title);
				msgMap.put("msgalert", StringUtils.optString(myJson,"data"));
				// Arrival time on this device, not a value from the push.
				msgMap.put("reccrttime", DateUtils.getCurrentTime("yyyyMMddHHmmss"));

				Bundle extras = new Bundle();
				// The receiving screen gets the map as one JSON string under the key "data".
				extras.putString("data", new Gson().toJson(msgMap));
				Intent intent2 = new Intent(context, MsgshowActivity.class);
				// A receiver has no task of its own to start the screen in.
				intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent2.putExtras(extras);
				context.startActivity(intent2);

			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Builds a log string of every extra. The payload is expanded one JSON key per line, and an
	 * empty or malformed payload adds nothing.
	 */
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			}else if(key.equals("cn.jpush.android.EXTRA")){
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it =  json.keys();

					while (it.hasNext()) {
						String myKey = it.next();
						sb.append("\nkey:" + key + ", value: [" + myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException ignored) {

				}
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.get(key));
			}
		}
		return sb.toString();
	}
}
