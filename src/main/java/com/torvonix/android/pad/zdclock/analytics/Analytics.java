package com.torvonix.android.pad.zdclock.analytics;

import android.content.Context;

import com.torvonix.android.pad.zdclock.util.StatReporter;

/**
 * Account and sync events, recorded as statistics lines keyed by the event's name (with the
 * action or account type as the value where there is one).
 */
public final class Analytics {

	/**
	 * The context is not used by any of these methods.
	 */
	public static void logSyncPageShown(Context context) {
		StatReporter.reportEvent("sync_page_shown");
	}

	public static void logLoginPageShown(Context context) {
		StatReporter.reportEvent("login_page_shown");
	}

	public static void logLoginScreen(Context context) {
		StatReporter.reportEvent("login_screen");
	}

	/**
	 * The value is the type as decimal text, e.g. 2 becomes "2".
	 */
	public static void logBindAccount(int type, Context context) {
		StatReporter.reportEventWithValue("bind_account", Integer.toString(type));
	}

	public static void logUserCenterAction(int action, Context context) {
		StatReporter.reportEventWithValue("user_center_action", Integer.toString(action));
	}

	public static void logAuthAction(int action, Context context) {
		StatReporter.reportEventWithValue("auth_action", Integer.toString(action));
	}

	/** An event of the given type about one item, such as a live content opened (type 3). */
	public static void logEvent(int type, int id, Context context) {
		StatReporter.reportEventWithValue("event" + type, Integer.toString(id));
	}
}
