/*
 * Stores push bookkeeping in the app's default SharedPreferences: the last delivered id, the
 * server modified time and the last attempt time, separately for notification-bar pushes and
 * dialog pushes. Each getInstance returns a new wrapper over the same preferences, so a value
 * written through one instance is read through any other. Every getter returns 0 for a key never
 * written, so on first use any id or time above 0 counts as newer.
 */
package com.torvonix.android.common.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ConfigManagerPush {
	/**
	 * The stored key strings say feeds while the constants say push; changing a string orphans
	 * values already saved under it.
	 */
	private static final String LAST_PUSH_ID_KEY = "last_feeds_id_key";
	private static final String PUSH_NOTIFICATION_MODIFIED_TIME_KEY = "feeds_notification_modified_time_key";

	private static final String LAST_PUSH_DIALOG_ID_KEY = "last_feeds_dialog_id_key";
	private static final String PUSH_DIALOG_MODIFIED_TIME_KEY = "feeds_dialog_modified_time_key";

	private static final String LAST_DO_PUSH_TIME = "last_do_feeds_time";
	private static final String LAST_DO_PUSH_DIALOG_TIME_KEY = "last_do_feeds_dialog_time_key";

	private Context context;
	private SharedPreferences sp;

	private ConfigManagerPush(Context context) {
		this.context = context;
		this.sp = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static ConfigManagerPush getInstance(Context context) {
		return new ConfigManagerPush(context);
	}

	public Context getContext() {
		return context;
	}

	public long getLastPushNotifyBarId() {
		return sp.getLong(LAST_PUSH_ID_KEY, 0);
	}

	public void setLastPushNotifyBarId(long value) {
		final SharedPreferences.Editor editor = sp.edit();
		editor.putLong(LAST_PUSH_ID_KEY, value);
		// commit writes synchronously, so each setter blocks the calling thread until the value is
		// stored.
		editor.commit();
	}

	public void setPushNotificationModifiedTime(long value) {
		final SharedPreferences.Editor editor = sp.edit();
		editor.putLong(PUSH_NOTIFICATION_MODIFIED_TIME_KEY, value);
		editor.commit();
	}

	public long getPushNotificationModifiedTime() {
		return sp.getLong(PUSH_NOTIFICATION_MODIFIED_TIME_KEY, 0);
	}

	public long getLastDoPushNotityBarTime() {
		return sp.getLong(LAST_DO_PUSH_TIME, 0);
	}

	public void setLastDoPushNotityBarTime(long value) {
		final SharedPreferences.Editor editor = sp.edit();
		editor.putLong(LAST_DO_PUSH_TIME, value);
		editor.commit();
	}

	public long getLastDoPushDialogTime() {
		return sp.getLong(LAST_DO_PUSH_DIALOG_TIME_KEY, 0);
	}

	public void setLastDoPushDialogTime(long value) {
		final SharedPreferences.Editor editor = sp.edit();
		editor.putLong(LAST_DO_PUSH_DIALOG_TIME_KEY, value);
		editor.commit();
	}

	public long getLastPushDialogId() {
		return sp.getLong(LAST_PUSH_DIALOG_ID_KEY, 0);
	}

	public void setLastPushDialogId(long value) {
		final SharedPreferences.Editor editor = sp.edit();
		editor.putLong(LAST_PUSH_DIALOG_ID_KEY, value);
		editor.commit();
	}

	public void setPushDialogModifiedTime(long value) {
		final SharedPreferences.Editor editor = sp.edit();
		editor.putLong(PUSH_DIALOG_MODIFIED_TIME_KEY, value);
		editor.commit();
	}

	public long getPushDialogModifiedTime() {
		return sp.getLong(PUSH_DIALOG_MODIFIED_TIME_KEY, 0);
	}

}
