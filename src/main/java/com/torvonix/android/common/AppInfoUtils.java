/*
 * Gathers app identity values for reporting: a package info lookup, the channel, a fixed app key,
 * version name and code, and the channel from two sources.
 */
package com.torvonix.android.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import com.torvonix.android.pad.zdclock.ReportConstant;
import com.torvonix.android.pad.zdclock.util.DataReportUtils;
import com.torvonix.android.zdclock.util.ChannelUtils;

public final class AppInfoUtils {
	/**
	 * Returns null when the package is not installed, since NameNotFoundException is swallowed,
	 * and also when the manager returns null.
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

	public static String getChannel(Context context) {
		return ChannelUtils.getChannel(context);
	}

	/** The soft id that requests and reports send as "s". */
	public static String getAppKey(Context context) {
		// The context is not used; the same constant is returned every time.
		return ReportConstant.SID_VALUE;
	}

	/** {version name, version code}. */
	public static String[] getVersionInfo(Context context) {
		// A failed lookup yields "null" and "-1" from DeviceInfo's fallbacks.
		return new String[] { DeviceInfo.getVersionName(context), String.valueOf(DeviceInfo.getVersionCode(context)) };
	}

	/** {built-in channel, the channel DataReportUtils reads from <ext>/.ZDClock/channel.txt}. */
	public static String[] getChannelInfo(Context context) {
		return new String[] { ChannelUtils.getChannel(context), DataReportUtils.getChannel(context) };
	}
}
