/*
 * Shows a short toast, centred on screen, through the application context, unless the static
 * isShow switch is false.
 */
package com.aldatra.wenzhou_citycard.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.aldatra.wenzhou_citycard.app.MyApplication;

public class ToastUtils {
	// 是否显示提示的开关
	private static boolean isShow = true;

	public static void showShort(String text) {
		if (isShow) {
			Toast mTextToast = Toast.makeText(MyApplication.mContext, text,
					Toast.LENGTH_SHORT);
			mTextToast.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL, 0, 0);
			mTextToast.show();
		}
	}

}
