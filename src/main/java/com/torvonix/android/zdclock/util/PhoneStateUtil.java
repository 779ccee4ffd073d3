/*
 * Small checks for the phone's call state and for string emptiness and equality.
 */
package com.torvonix.android.zdclock.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class PhoneStateUtil {

	/**
	 * 手机是否处与通话状态
	 */
	public static boolean isInCall(Context context) {
		// True while ringing or off-hook, since any state other than idle counts.
		return  ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getCallState() != TelephonyManager.CALL_STATE_IDLE;
  }

	/**
	 * String是否为非null且长度不为空
	 */
	public static boolean isNotEmpty(String s) {
        if (s != null && !s.equals("")) {
            return true;
        } else {
            return false;
        }
    }

	/**
	 *  判断两个string是否相等，如果s1为null且s2为null或空，也认为相等
	 */
	public static boolean isEqualOrBothEmpty(String s1, String s2) {
		// Examples: (null, null) and (null, "") count as equal, (null, "a") does not, and ("",
		// null) does not, because a non-null s1 is compared with equals.
		if (s1 == null) {
			return !isNotEmpty(s2);
		} else {
			return s1.equals(s2);
		}

	}
}
