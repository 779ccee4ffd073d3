package com.torvonix.android.common;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class AppInfoUtils {
	/**
	 * Returns null when the package is not installed; flags 0 asks for no extra metadata.
	 */
	public static ApplicationInfo getAppInfo(PackageManager packageManager, String packageName) {
	    try {
	        final ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
	        if (null != info) {
	        	return info;
	        }
	    } catch (PackageManager.NameNotFoundException ignored) {}
	    return null;
	}
}
