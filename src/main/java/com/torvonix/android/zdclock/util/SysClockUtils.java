/*
 * Finds installed alarm apps whose alarm content providers answer queries, reads their alarms
 * through a Cursor, and can switch an alarm off or copy it into a Clock. getSupportSysClockList
 * pairs each package with the authority at the same index, checks that the package is installed,
 * and counts rows via getBaseSysAarmClock. getBaseSysAarmClock logs query errors and returns null.
 * Callers fetch a cursor with getBaseOnAlarmClock, move it onto a row, and pass it to disabled()
 * or createFromCursor().
 */
package com.torvonix.android.zdclock.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.torvonix.android.zdclock.global.Constant;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.MediaSettings;
import com.torvonix.android.zdclock.model.SysClock;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SysClockUtils {
	
	public static final String AUTH_BASE_SYS = "content://com.android.alarmclock/alarm";
	public static final String AUTH_ALARM_CLOCK_PLUS_SYS = "content://com.vp.alarmClockPlusDock/alarm";
	public static final String AUTH_ALARM_CLOCK_PLUS_V2 = "content://com.vp.alarmClockPlusV2/alarm";
	public static final String AUTH_DESKCLOCK = "content://com.android.deskclock/alarm";
	public static final String AUTH_ALARM_XTREME_FREE = "content://com.alarmclock.xtreme.free/alarm";
	
	/**
	 * Paired by index with AUTHORITIES, so both arrays must keep the same length and order.
	 */
	public static final String[] CLOCK_PACKAGES = new String[] {
		"com.android.alarmclock",
		"com.vp.alarmClockPlusDock",
		"com.android.deskclock",
		"com.vp.alarmClockPlusV2"
	};
	
	public static final String[] AUTHORITIES = new String[] { 
		AUTH_BASE_SYS, 
		AUTH_ALARM_CLOCK_PLUS_SYS,
		AUTH_DESKCLOCK,
		AUTH_ALARM_CLOCK_PLUS_V2,
	};

	/**
	 * Returns one SysClock per package that has app info and whose provider yields at least one
	 * row. A failing query or an empty table leaves the package out, so the list may be empty.
	 */
	public static List<SysClock> getSupportSysClockList(Context context) {
		PackageManager pm = context.getPackageManager();
		List<SysClock> list = new ArrayList<SysClock>();
		for (int i = 0; i < CLOCK_PACKAGES.length; i++) {
			String packageName = CLOCK_PACKAGES[i];
			String authority = AUTHORITIES[i];
			ApplicationInfo app = ApkUtils.getApkInfo(pm, packageName);
			if (app != null) {
				int count = getSysClockCount(context, authority);
				if (count != 0) {
					SysClock sc = new SysClock(
							app.loadLabel(pm).toString(), 
							authority, 
							packageName, 
							app.loadIcon(pm), 
							count);
					list.add(sc);
				}
			}
		}
		return list;
	}

	/**
	 * The caller owns the returned cursor and must close it; it is null when the query failed.
	 */
	public static Cursor getBaseOnAlarmClock(Context context, String authorities) {
		return getBaseSysAarmClock(context, authorities);
	}

	private static int getSysClockCount(Context context, String authorities) {
		Cursor cursor = getBaseSysAarmClock(context, authorities);
		if (cursor == null) {
			return 0;
		}
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}
	
	/**
	 * Any exception from parsing or querying is logged and becomes a null return, which both
	 * callers must handle.
	 */
	private static Cursor getBaseSysAarmClock(Context context, String authorities) {
		Cursor cursor = null;
		try {
			Uri uri = Uri.parse(authorities);
			cursor = context.getContentResolver().query(uri, null, null, null, null);
		} catch (Exception e) {
			Logger.e("get sys alarm clock(" + authorities + ") failed " + e.toString());
		}
		return cursor;
	}
	
	/**
	 * Reads _id from the cursor's current row, so the caller must first move the cursor onto a
	 * row. For id 12 the update goes to the authority plus "/12" and sets enabled to 0. Failures
	 * are only logged.
	 */
	public static void disabled(Context context, Cursor cursor, String authorities) {
		try {
			int idx = cursor.getColumnIndex("_id");
			long sysClockId = cursor.getLong(idx);

			cursor.getColumnIndex("message");
			cursor.getColumnIndex("alarmtime");
			
			Logger.i("disabled sys clock : id : " + sysClockId + ", auth:" + authorities);
			Uri uri = Uri.parse(authorities + "/" + sysClockId);
			ContentResolver cr = context.getContentResolver();
			ContentValues values = new ContentValues();
			values.put("enabled", 0);
			int result = cr.update(uri, values, null, null);
			Logger.i("result is " + result);
		} catch (Exception e) {
			Logger.e("get sys alarm clock(" + authorities + ") failed " + e.toString());
		}
	}
	
	/**
	 * Copies the current cursor row into clock, reading each column only when it exists. A missing
	 * hour or minutes column keeps that field from the current time, and milliseconds also come
	 * from the current time. The template is always TPL_GET_UP and the base time is now.
	 */
	public static void createFromCursor(Clock clock, Cursor cursor, Context context) {
		Calendar according = Calendar.getInstance();
		according.clear(Calendar.SECOND);
		
		boolean isVibrate = false;
		boolean isEnabled = false;
		String message = null;
		int daysOfWeek = 0;
		
		int idx = cursor.getColumnIndex("hour");
		if (idx > -1) according.set(Calendar.HOUR_OF_DAY, cursor.getInt(idx));
		
		idx = cursor.getColumnIndex("minutes");
		if (idx > -1) according.set(Calendar.MINUTE, cursor.getInt(idx));
		
		idx = cursor.getColumnIndex("vibrate");
		if (idx > -1) isVibrate = cursor.getInt(idx) > 0 ? true: false;
		
		idx = cursor.getColumnIndex("enabled");
		if (idx > -1) isEnabled = cursor.getInt(idx) > 0 ? true : false;
		
		idx = cursor.getColumnIndex("message");
		if (idx > -1) message = cursor.getString(idx);
		
		idx = cursor.getColumnIndex("daysofweek");
		if (idx > -1) daysOfWeek = cursor.getInt(idx);

		MediaSettings ms = clock.getMediaSettings();
		if (ms != null) ms.setVibrate(isVibrate);
		
		// The ringtone title is stored only when RingtoneManager resolves the URI, while the path
		// is stored either way.
		idx = cursor.getColumnIndex("alert");
		if (idx > -1 && ms != null) {
			String path = cursor.getString(idx);
			Uri uri = Uri.parse(path);
			Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
			if (ringtone != null) {
				ms.setRingtoneName(ringtone.getTitle(context));
			}
			ms.setRingtonePath(path);
		}
		
		clock.setEnabled(isEnabled);
		clock.setAccordingTime(according.getTimeInMillis());
		clock.setBaseTime(System.currentTimeMillis());
		clock.setTitle(message);
		clock.setTid(Constant.TPL_GET_UP);
		List<Long> gapList = new ArrayList<Long>();
		if (daysOfWeek == 0) {// 一次性
			clock.setLoopType(5);
		} else {
			clock.setLoopType(2);// 每周
			// 127 has all seven low bits set and gives the same order, 2 to 7 then 1, that the
			// loop below would produce.
			if (daysOfWeek == 127) {// 每天
				gapList.add(2l);
				gapList.add(3l);
				gapList.add(4l);
				gapList.add(5l);
				gapList.add(6l);
				gapList.add(7l);
				gapList.add(1l);
			} else {
				// Bits 0 to 5 map to i + 2 and bit 6 maps to 1; for example daysOfWeek 65 (bits 0
				// and 6) yields [2, 1].
				for (int i = 0; i < 7; i++) {
					if ((daysOfWeek & (1 << i)) != 0) {
						if (i == 6) {
							gapList.add(1l);
						} else {
							gapList.add(i + 2l);
						}
					}
				}
			}
		}
		clock.setDataList(gapList);

	}
}
