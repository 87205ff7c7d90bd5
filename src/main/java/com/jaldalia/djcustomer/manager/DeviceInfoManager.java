/*
 * Reads device facts through the application context: the device id, the line number and the app's
 * version name. Static helpers start a phone call, open the installer for the APK at a fixed path,
 * and check mobile-number format.
 */
package com.jaldalia.djcustomer.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.jaldalia.djcustomer.application.MyApplication;

import java.io.File;
import java.util.regex.Pattern;

/**
 * 设备信息：IMEI、版本号、本机号码，拨号与安装
 */
public class DeviceInfoManager {

	/** LoadingActivity下载的安装包 */
	private static final String APK_FILE = "/sdcard/daijia/daijia.apk";

	/**
	 * Created on the first getInstance call. It has no instance fields, so every instance behaves
	 * alike.
	 */
	private static DeviceInfoManager mInstance = null;

	public static DeviceInfoManager getInstance() {
		if (mInstance == null) {
			mInstance = new DeviceInfoManager();
		}
		return mInstance;
	}

	/** 设备信息都从Application取 */
	private Context getContext() {
		return MyApplication.getInstance();
	}

	private TelephonyManager getTelephonyManager() {
		return (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
	}

	public String getIMEI() {
		return getTelephonyManager().getDeviceId();
	}

	public String getNativePhoneNumber() {
		// getLine1Number can be null or empty when the SIM does not expose the number.
		return getTelephonyManager().getLine1Number();
	}

	public String getVersionName() {
		try {
			return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
		} catch (Exception e) {
			// Any lookup failure yields an empty version name instead of an exception.
			return "";
		}
	}

	/** 拨打电话，可用Application的Context调用 */
	public static void makeCall(Context context, String phone) {
		// NEW_TASK is set because the context may be the application rather than an activity.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 安装下载好的新版本 */
	public static void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(APK_FILE)), "application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getInstance().getContext().startActivity(intent);
	}

	/** 手机号码：13x、15x(不含154)、180、185-189开头的11位数字 */
	public static boolean isMobileNO(String mobiles) {
		// For example, 13812345678 matches 13[0-9] followed by eight digits and passes.
		// 15412345678 fails because [^4,\D] excludes 4. The ten-digit 1381234567 fails the
		// eight-digit tail.
		return Pattern.matches("^((13[0-9])|(15[^4,\\D])|(18[05-9]))\\d{8}$", mobiles);
	}
}
