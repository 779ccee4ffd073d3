/*
 * Caches screen density and reports the default locale's string form, refreshing it before each
 * Chinese-variant check.
 */
package com.torvonix.android.common.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Locale;

public final class DisplayLocale {
	private static DisplayLocale instance;

	/**
	 * -1 marks density as not yet read; the first getDensity call fills it along with the screen
	 * size.
	 */
	private static float density = -1.0F;
	private static int screenWidth = 320;
	private static int screenHeight = 480;

	public static String locale = "";

	private DisplayLocale() {
		updateLocale();
	}

	public static float getDensity(Context context) {
		if (density == -1.0F) {
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);

			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;

			density = dm.density;
		}
		return density;
	}

	/**
	 * Lazily creates the single instance, whose constructor refreshes the locale.
	 */
	public static synchronized DisplayLocale getInstance() {
		if (instance == null) {
			instance = new DisplayLocale();
		}

		return instance;
	}

	/**
	 * Returns the last recorded value without refreshing it first, unlike the check methods below.
	 */
	public static String getLocale() {
		return locale;
	}

	public static boolean isSimplifiedChinese() {
		updateLocale();
		return locale.equals("zh") || locale.equals("zh_CN");
	}

	public static boolean isTraditionalChinese() {
		updateLocale();
		return locale.equals("zh_TW") || locale.equals("zh_HK");
	}

	/**
	 * True for any of the four tags the two methods above match, for example a default locale of
	 * zh_HK.
	 */
	public static boolean isChineseLocale() {
		updateLocale();
		return locale.equals("zh_TW") || locale.equals("zh_HK") ||
				locale.equals("zh") || locale.equals("zh_CN");
	}

	private static void updateLocale() {
		Locale defaultLocale = Locale.getDefault();
		locale = defaultLocale.toString();
	}
}
