/*
 * Reports whether the current resource configuration is portrait; square or undefined orientation
 * gives false.
 */
package com.torvonix.android.pad.zdclock.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 屏幕方向
 * 
 * 
 */
public final class ScreenOrientation {

	public static boolean isPortrait(final Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}
}
