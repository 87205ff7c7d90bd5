/*
 * Reads and writes one private SharedPreferences file through the application context. A boolean
 * never stored reads as false. Each put uses commit, so the value is on disk before the call
 * returns.
 */
package com.jaldalia.djcustomer.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaldalia.djcustomer.application.MyApplication;

public class PreferencesUtil {

	private static SharedPreferences getPreferences() {
		return MyApplication.getInstance().getSharedPreferences("djcustomer", Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(String key) {
		return getPreferences().getBoolean(key, false);
	}

	public static void putBoolean(String key, boolean value) {
		getPreferences().edit().putBoolean(key, value).commit();
	}

	/** 没有存过时返回"" */
	public static String getString(String key) {
		return getPreferences().getString(key, "");
	}

	public static void putString(String key, String value) {
		getPreferences().edit().putString(key, value).commit();
	}
}
