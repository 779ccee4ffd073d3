package com.torvonix.android.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

import com.torvonix.android.common.utils.SDCardUtils;
import com.torvonix.android.pad.zdclock.ReportConstant;
import com.torvonix.android.zdclock.util.AppendToFile;
import com.torvonix.android.zdclock.util.ChannelUtils;
import com.torvonix.android.zdclock.util.ReadFromFile;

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

	public static String getChannel(Context context) {
		return ChannelUtils.getChannel(context);
	}

	/** The soft id that requests and reports send as "s". */
	public static String getAppKey(Context context) {
		return ReportConstant.SID_VALUE;
	}

	/** {version name, version code}. */
	public static String[] getVersionInfo(Context context) {
		return new String[] { DeviceInfo.getVersionName(context), String.valueOf(DeviceInfo.getVersionCode(context)) };
	}

	/**
	 * {built-in channel, stored channel}. The stored one is the first line of
	 * <ext>/.ZDClock/channel.txt when it has exactly 10 characters, else the built-in one, which
	 * is written to the file when there is none.
	 */
	public static String[] getChannelInfo(Context context) {
		String builtIn = ChannelUtils.getChannel(context);
		String stored = builtIn;
		if (SDCardUtils.exist()) {
			File file = new File(Environment.getExternalStorageDirectory(), ".ZDClock/channel.txt");
			if (file.isFile()) {
				String[] line = new String[1];
				ReadFromFile.readFileByLines(file.getAbsolutePath(), line);
				if (line[0] != null && line[0].length() == 10) {
					stored = line[0];
				}
			} else {
				AppendToFile.appendMethodB(file.getAbsolutePath(), builtIn);
			}
		}
		return new String[] { builtIn, stored };
	}
}
