/*
 * Builds a device identifier by joining the subscriber id (IMSI) and the device id (IMEI) from
 * TelephonyManager, IMSI first, padding a missing part with fifteen zeros.
 */
package com.torvonix.android.common;

import android.content.Context;
import android.telephony.TelephonyManager;

public class ZDWorkdsUUID {
	/**
	 * Returns null only when both ids are null; e.g. a null IMEI with IMSI "123456789012345" gives
	 * those digits followed by fifteen zeros.
	 */
	public static String getUUID(Context context) {
		String imei = getIMEI(context);
		String imsi = getIMSI(context);
		if (imei == null && imsi == null) {
			return null;
		} else if (imei == null || imei.length() == 0) {
			return imsi + "000000000000000";
		} else if (imsi == null || imsi.length() == 0) {
			return "000000000000000" + imei;
		}
		return imsi + imei;
	}

	/**
	 * Always returns 30 characters: any id that is null or not exactly 15 characters becomes
	 * fifteen zeros.
	 */
	public static String getUUIDNoNULL(Context context) {
		String imei = getIMEI(context);
		String imsi = getIMSI(context);
		if (null == imei || imei.length() != 15) {
			imei = "000000000000000";
		}
		if (null == imsi || imsi.length() != 15) {
			imsi = "000000000000000";
		}
		return imsi + imei;
	}

	/**
	 * 获取手机的imei
	 */
	public static String getIMEI(Context context) {
		TelephonyManager mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return mTelephonyMgr.getDeviceId();
	}

	/**
	 * 获取手机的imsi
	 */
	public static String getIMSI(Context context) {
		TelephonyManager mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return mTelephonyMgr.getSubscriberId();
	}
}
