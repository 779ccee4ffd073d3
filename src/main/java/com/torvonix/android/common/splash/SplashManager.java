/*
 * Holds the process-wide splash setup: the config downloader, the image cache directory, and the
 * preference file names that the update service and downloader share.
 */
package com.torvonix.android.common.splash;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

public final class SplashManager {
	public static final String PREF_NAME = "splash_pref";
	public static final String HASH_TABLE_NAME = "splash_hash";
	public static final long MILLIS_PER_HOUR = 3600 * 1000;
	public static final long MILLIS_PER_DAY = 24* MILLIS_PER_HOUR;
	private static SplashManager instance;

	private SplashConfig config;
	private File cacheDir;

	/**
	 * Throws instead of returning null when no instance has been set.
	 */
	public static SplashManager getInstance() {
		if (instance == null) {
			throw new RuntimeException("SplashManager not configured!");
		}
		return instance;
	}
	
	/**
	 * True once more than 86,400,000 ms have passed since LastUpdateTime; the default of 0 makes
	 * the first check true.
	 */
	static boolean shouldUpdate(Context context) {
        long now = System.currentTimeMillis();
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        long lastUpdatedTime = prefs.getLong("LastUpdateTime", 0);
        return (now - lastUpdatedTime) > MILLIS_PER_DAY;
    }

	public final SplashConfig getConfig() {
		return config;
	}

	public final File getCacheDir() {
		return cacheDir;
	}
}
