/*
 * Small helpers: building a "<minute>_<second>" key from two formatted numbers, checking whether a
 * package is installed, and finding the first time-named subdirectory of a package directory.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.content.Context;
import android.content.pm.PackageManager;

import com.torvonix.lib.core.util.NumberFormatter;

import java.io.File;

public final class StrikePathUtil {
	
	/**
	 * The joined key has the underscore form that StrikeTimeUtil.isTimeDirectoryName splits on.
	 */
	public static String buildRangeKey(int minute, int second) {
		String hh = NumberFormatter.format(minute);
		String mm = NumberFormatter.format(second);
		return hh.concat("_").concat(mm);
	}
	
	public static boolean isPackageInstalled(Context context, String packageName) {
		if (packageName != null) {
			try {
				// getApplicationInfo throws NameNotFoundException for an absent package, which
				// becomes false; a null name is also false.
				context.getPackageManager().getApplicationInfo(packageName, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return false;
	}
	
	public static String findTimeConfigPath(String root) {
		String result = null;
		if (root != null) {
			File base = new File(root);
			if (base.exists()) {
				String[] dirs = base.list();
				
				if (dirs != null) {
					// Returns the first entry in File.list order whose name passes
					// isTimeDirectoryName, joined to root with the platform separator; a missing
					// or unreadable root, or no match, gives null.
					for (String dir : dirs) {
						if (StrikeTimeUtil.isTimeDirectoryName(dir)) {
							return base.getPath() + File.separator + dir;
						}
					}
				}
			}
		}
		return result;
	}
}
