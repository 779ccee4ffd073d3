/*
 * Probes the device for several values. These are the process name for a pid, screen size, and
 * metrics that use the raw display size where it can be read. They also include two fields from
 * /proc/cpuinfo, free external storage, and a large-screen test built on those metrics.
 */
package com.torvonix.android.common;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public final class DeviceUtils {
	private static long cachedValue = -1L;

	/**
	 * 获取进程名称
	 */
	public static String getProcessName(Context context, int pid) {
		int myPid = pid;
		ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
		String prcName = null;
		// Returns null when no running process has this pid.
		for (ActivityManager.RunningAppProcessInfo procInfo : procList) {
			if (procInfo.pid == myPid) {
				String processName = procInfo.processName;
				// A name such as app.pkg:remote is cut at the colon, giving the base name app.pkg.
				if (processName.indexOf(":") >= 0) {
					processName = processName.split(":")[0];
				}
				prcName = processName;
				break;
			}
		}
		return prcName;
	}

	/**
	 * return [width, height]
	 */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics dm = DeviceUtils.getDisplayMetrics(context);
		return new int[] {dm.widthPixels, dm.heightPixels};
	}

	/**
	 * [模式名称, 序列号]
	 */
	public static String[] getCpuInfo() {
		String[] info = {"", ""};
		try {
			final FileReader fr = new FileReader ("/proc/cpuinfo");
			final BufferedReader br = new BufferedReader(fr, 8192);

			// The first line is split on whitespace, and the tokens from the third on are joined,
			// each followed by a space. "Processor : ARMv7 rev 2" therefore gives "ARMv7 rev 2 ".
			String[] arrayOfString = br.readLine().split("\\s+");
			for (int i = 2; i < arrayOfString.length; ++i) {
				info[0] += arrayOfString[i] + " ";
			}
			arrayOfString = br.readLine().split("\\s+");
			// The second line contributes only its third token.
			info[1] += arrayOfString[2];
			br.close ();
		} catch (IOException e) {
		}
		return info;
	}


	/**
	 * 获取SD卡剩余空间，单位为KB，未挂载时返回0
	 */
	public static float getAvailableSdcardSpace() {
		File sdcardDir = null;
		sdcardDir = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory() : null;
		StatFs sf = null;
		if(sdcardDir != null) {
			sf = new StatFs(sdcardDir.getAbsolutePath());
		}

		// Float division keeps fractional blocks: 2048 free blocks of 4096 bytes give 2 * 4096 =
		// 8192 KB.
		return sf == null ? 0 : ((float) sf.getAvailableBlocks() / 1024) * sf.getBlockSize();
	}
	
	public static DisplayMetrics getDisplayMetrics(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		
		// 因为DisplayMetrics是不包括虚拟按键的，所以要判断SDK版本并获取实际的屏幕大小
		Display display = wm.getDefaultDisplay();
		// From API 14 the raw size is read by reflection; if any step fails, the values from
		// getMetrics are kept.
		if (DeviceInfo.getSdkVersion() >= 14) {
			int realWidth = dm.widthPixels;
			int realHeight = dm.heightPixels;
			try {
				Method mGetRawH = Display.class.getMethod("getRawHeight");
				Method mGetRawW = Display.class.getMethod("getRawWidth");
				realWidth = (Integer) mGetRawW.invoke(display);
				realHeight = (Integer) mGetRawH.invoke(display);
			} catch (SecurityException e) {
				// ignore
			} catch (NoSuchMethodException e) {
				// ignore
			} catch (IllegalArgumentException e) {
				// ignore
			} catch (IllegalAccessException e) {
				// ignore
			} catch (InvocationTargetException e) {
				// ignore
			}
			dm.widthPixels = realWidth;
			dm.heightPixels = realHeight;
		}
		return dm;
	}


	/**
	 * 简单根据长宽来判断是不是大屏手机（比如平板）<br>
	 * 判断的条件为：<br>
	 * 1.屏幕的对角线的长度大于5英寸<br>
	 * 2.屏幕的像素长乘以宽大于384000(800*480=384000)
	 */
	public static boolean isLargeScreen(Context context) {
		DisplayMetrics dm = DeviceUtils.getDisplayMetrics(context);
		final int widthPixels = dm.widthPixels;
		final int heightPixels = dm.heightPixels;
		
		float screenSizeWidth = widthPixels / dm.xdpi;
		float screenSizeHeight = heightPixels / dm.ydpi;

		// The diagonal is truncated to whole inches, so screenSize > 5 needs at least 6. For
		// example, 1280x800 at 160 dpi is 8 by 5 inches, about 9.4, kept as 9. Its 1,024,000
		// pixels also exceed 384,000, so it counts as large.
		int screenSize = (int) Math.sqrt(screenSizeWidth * screenSizeWidth + screenSizeHeight * screenSizeHeight);
		Log.i("DeviceUtils", "screen size is : " + dm.widthPixels + "x" + dm.heightPixels + "," + "density is " + dm.density);
		Log.i("DeviceUtils", "screen inch is : " + screenSize);

		return screenSize > 5 &&  widthPixels * heightPixels > 800*480;
		
	}
}
