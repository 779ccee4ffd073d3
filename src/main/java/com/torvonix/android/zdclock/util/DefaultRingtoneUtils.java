/*
 * Supplies the built-in ringtones packaged as raw resources. Most methods return a two-element
 * array of display name then resource URI; the strike method returns only the URI. The URI strings
 * come from `ResourceUtil.getResourceUri`.
 */
package com.torvonix.android.zdclock.util;

import android.content.Context;

import com.torvonix.android.zdclock.logic.R;

public class DefaultRingtoneUtils {
	
	/**
	 * 获取默认铃声
	 * 
	 * @param context
	 * @return String[]
	 */
	public static String[] getDefaultRingtone(Context context) {
		// Index 0 is the localized display name and index 1 the URI, the same layout used by the
		// drink and get-up methods.
		return new String[] {
				context.getString(R.string.str_default_ringtone),
				ResourceUtil.getResourceUri(context, R.raw.zdclock_alarm) };
	}

	/**
	 * 获取默认报时铃声
	 * 
	 * @param context
	 * @return String
	 */
	public static String getDefaultStrikeRingtone(Context context) {
		// Only the URI is returned, with no display name.
		return ResourceUtil.getResourceUri(context, R.raw.zdclock_strike);
	}

	/**
	 * 
	 * @param context
	 * @return String[]
	 */
	public static String[] getDefaultDiDiRingtone(Context context) {
		return new String[] {
				context.getString(R.string.str_ringtone_drink),
				ResourceUtil.getResourceUri(context, R.raw.zdclock_drink) };
	}

	/**
	 * 默认起床铃声
	 * 
	 * @param context
	 * @return String[]
	 */
	public static String[] getDefaultGetupRingtone(Context context) {
		return new String[] {
				context.getString(R.string.str_ringtone_getup),
				ResourceUtil.getResourceUri(context, R.raw.zdclock_getup) };
	}
}
