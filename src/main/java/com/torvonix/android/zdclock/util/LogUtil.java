package com.torvonix.android.zdclock.util;

import android.util.Log;

public final class LogUtil {

	/**
	 * Null objects are skipped, not logged.
	 */
	public static void logError(Object o) {
		if (o!= null) {
			Log.e("ZDClock", o.toString());
		}
	}
	public static void  logException(String msg, Throwable e) {
		Log.e("ZDClock", msg, e);
	}
}
