/*
 * Converts between comma-separated strings and ascending lists of Long, and measures the span from
 * a clock's creation time to its next alarm time.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.content.Context;

import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.util.CommonUtils;
import com.torvonix.android.zdclock.util.TimeDistanceUtils;
import com.torvonix.android.zdclock.util.UUIDUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClockHelper {
	
	/**
	 * A null or empty string gives null, not an empty list; each part goes through Long.valueOf,
	 * so spaces or non-numbers throw NumberFormatException, and "3,1,2" comes back as [1, 2, 3].
	 */
	public static List<Long> getIntegerListFromString(String str) {
		List<Long> ret = null;
		if (str != null && !str.equals("")) {
			String[] strArray = str.split(",");
			ret = new ArrayList<Long>(strArray.length);
			for (String val : strArray) {
				ret.add(Long.valueOf(val));
			}
			sortList(ret);
		}
		
		return ret;
	}
	
	public static void sortList(List<Long> list) {
		if (list != null) {
			Collections.sort(list);
		}
	}
	
	/**
	 * A null list gives "" and the order is kept as given, so [1, 2, 3] becomes "1,2,3", which
	 * getIntegerListFromString parses back.
	 */
	public static String getStringFromIntegerList( List<Long> list) {
		String ret = "";
		if (list == null) {
			ret = "";
		} else {
			StringBuilder sb = new StringBuilder();
			boolean flag = true;
			for (Long val : list) {
				if (flag) {
					flag = false;
				} else {
					sb.append(",");
				}
				sb.append(val);
			}
			
			ret = sb.toString();				
		}
		
		return ret;
	}
	
	/**
	 * 返回从创建时间到下次提醒时间间隔的计时器字符串
	 */
	public static String getBackCountLen(Context context, Clock clock){
		return TimeDistanceUtils.getUnitTimeString(context, ClockHelper.getBackCountLen(clock), -1);
	}
	
	/**
	 * A null clock gives 0; otherwise the value is next alarm time minus create time, in the same
	 * units as those fields.
	 */
	public static long getBackCountLen(Clock clock){
		return clock == null ? 0 : (clock.getNextAlarmTime() - clock.getCreateTime());
	}
	
	/**
	 * A uid is assigned only when CommonUtils.isNotEmpty rejects the current one; a valid uid is
	 * kept.
	 */
	public static void verifyClockUID(Clock clock) {
		if(!CommonUtils.isNotEmpty(clock.getUid())) {
			clock.setUid(UUIDUtils.getUserAddUUID());
		}
	}
}
