/*
 * Sends a broadcast with a fixed theme-change action, carrying the chosen package name in the
 * "pkg" extra.
 */
package com.torvonix.android.common.theme;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

public final class ThemeBroadcaster {
	protected static final SparseArray cache = new SparseArray();
	
	static void sendThemeChange(Context context, String pkg) {
		Intent intent = new Intent("com.torvonix.android.zdtheme.ACTION_THEME_CHANGE");
		intent.putExtra("pkg", pkg);
		context.sendBroadcast(intent);
	}
}
