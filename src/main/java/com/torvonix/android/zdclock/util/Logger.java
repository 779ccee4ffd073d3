/*
 * Static helpers that write to the Android log under the ZDClock tag; e(Object) logs the object's
 * string form and ignores null.
 */
package com.torvonix.android.zdclock.util;

import android.util.Log;

public final class Logger {

	public static void i(String msg) {
		Log.i("ZDClock", msg);
	}

	public static void e(Object o) {
		if (o!= null) {
			Log.e("ZDClock", o.toString());
		}
	}
	public static void  e(String msg, Throwable e) {
		Log.e("ZDClock", msg, e);
	}
}
