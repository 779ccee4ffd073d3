/*
 * Reads device and package facts from Build, the package manager, telephony and the default time
 * zone. Several absent values are replaced with the text "null".
 */
package com.torvonix.android.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.TimeZone;

public final class DeviceInfo {
	/**
	 * Parsed once when the class loads; a non-numeric SDK string makes class initialisation fail
	 * with NumberFormatException.
	 */
	private static final int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
	private static int cachedState = -2;

	public static int getSdkVersion() {
		return sdkVersion;
	}

	/** 获得软件版本名称 */
	public static String getVersionName(Context context) {
		// Stays "null" if the package cannot be found; a package with no version name returns null
		// itself.
		String result = "null";
		try {  
			final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			result = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {}
		return result;
	}

	/** 获得软件版本编码 */
	public static int getVersionCode(Context context) {
		// -1 means the package info could not be read.
		int result = -1;
		try {  
			final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			result = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {}
		return result;
	}

	/** 获得sdk版本 */
	public static String getSdkString() {
		return Build.VERSION.SDK != null ? Build.VERSION.SDK :  "null";
	}

	/** 获得机器型号 */
	public static String getModel() {
		return Build.MODEL != null ? Build.MODEL : "null";
	}

	/**
	 * 获得SIM卡提供商国家代号
	 */
	public static String getSimCountry(Context context) {
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  
		final String simCountryIso = tm.getSimCountryIso();
		// An absent country code becomes the string "null"; an empty code passes through
		// unchanged.
		return simCountryIso == null ? "null" : simCountryIso;
	}

	/** 获得手机底层主板号 */
	public static String getBoard() {
		return Build.BOARD != null ? Build.BOARD : "null";
	}

	/** The id of the default time zone, e.g. "Asia/Shanghai". */
	public static String getTimeZone() {
		return TimeZone.getDefault().getID();
	}
}
