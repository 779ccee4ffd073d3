/*
 * Builds device identifier strings from the telephony subscriber id (IMSI) followed by the device
 * id (IMEI).
 */
package com.torvonix.android.common;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class DeviceIds {
	
	/**
	 * Null only when both ids are null; a missing or empty half becomes fifteen zeros, and the
	 * other half keeps its position.
	 */
	public static String getDeviceUid(Context context) {
		String imei = getImei(context);
		String imsi = getImsi(context);

		if (imei == null && imsi == null) {
			return null;
		} else if (imei == null || imei.length() == 0) {
			return imsi + "000000000000000";
		} else if (imsi == null || imsi.length() == 0) {
			return "000000000000000" + imei;
		} else {
			return imsi + imei;
		}
	}

	/**
	 * Never null: any id that is not exactly 15 characters becomes fifteen zeros, so the result
	 * always has 30 characters.
	 */
	public static String getDeviceKey(Context context) {
		String imei = getImei(context);
		String imsi = getImsi(context);

		if (imei == null || imei.length() != 15) {
			imei = "000000000000000";
		}
		if (imsi == null || imsi.length() != 15) {
			imsi = "000000000000000";
		}
		return imsi + imei;
	}

	private static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	private static String getImsi(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId();
	}
}
