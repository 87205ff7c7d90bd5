/*
 * Writes debug lines under one log tag and shows short toasts through the application context, so
 * callers need no activity. toast must run on a thread with a looper.
 */
package com.jaldalia.djcustomer.util;

import android.util.Log;
import android.widget.Toast;

import com.jaldalia.djcustomer.application.MyApplication;

public class LogUtil {

	private static final String TAG = "DJCustomer";

	public static void log(String msg) {
		Log.d(TAG, msg);
	}

	public static void toast(String msg) {
		Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}
}
