/*
 * Daily repeat rule: the data list holds times of day as millisecond offsets from midnight, read
 * in ascending order. getNextLooper returns the first of these after the base time, rolling to the
 * next day when none is left. getDefaultGapValue derives such an offset from the according time,
 * and GetLoopGapTimeString lists the offsets for display.
 */
package com.torvonix.android.zdclock.engine.looper;

import android.content.Context;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.zdclock.engine.InvalidLoopGapValueListException;
import com.torvonix.android.zdclock.engine.LoopTimer;
import com.torvonix.android.zdclock.logic.R;

import java.util.Calendar;
import java.util.List;

public class DayLooperImpl extends BaseLooper {
	
	@Override
	public long getNextLooper(LoopTimer loopTimer) throws InvalidLoopGapValueListException {
		if (loopTimer == null) {
			return 0;
		}
		
		List<Long> loopGapValueList = loopTimer.getDataList();
		
		verifyLoopGapValueList(loopGapValueList);
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(loopTimer.getBaseTime());
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.clear(Calendar.MILLISECOND);
		
		long baseTime = loopTimer.getBaseTime();
		long endTime = 0;
		final long ONE_DAY_TIME = 86400000;
		// Finds the midnight that follows baseTime. Because calendar starts at baseTime's own
		// midnight, this normally takes a single pass.
		for (int i = 1; endTime < baseTime; i++) {
			endTime = (calendar.getTimeInMillis() + i * ONE_DAY_TIME);
		}
		
		long tempStartTime = endTime - ONE_DAY_TIME;
		long lastGapValue = loopGapValueList.get(loopGapValueList.size() - 1);
		// Example with offsets [8:00, 20:00]: a baseTime of 09:00 returns 20:00 today. A baseTime
		// of 21:00 fails this test and returns 08:00 tomorrow.
		if (tempStartTime + lastGapValue > baseTime) {
			for (Long longtime : loopGapValueList) {
				long gapvalue = longtime;
				long temp = tempStartTime + gapvalue;
				if (temp > baseTime) {
					return temp;
				}
			}
			return 0;
		} else {
			return endTime + loopGapValueList.get(0);
		}
	}
	
	@Override
	public Long getDefaultGapValue(LoopTimer loopTimer) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(loopTimer.getAccordingTime());
		// For example, 07:30 gives 7 × 3600000 + 30 × 60000 = 27,000,000.
		return cal.get(Calendar.HOUR_OF_DAY) * 3600000L + cal.get(Calendar.MINUTE) * 60000L;
	}
	
	@Override
	public String getLoopGapString(Context context, LoopTimer loopTimer) {
		return context.getString(R.string.str_hour_of_everyday, GetLoopGapTimeString(loopTimer));
	}
	
	/**
	 * 获得循环时间间隙的时分字符串
	 */
	public static String GetLoopGapTimeString(LoopTimer loopTimer) {
		
		StringBuilder sb = new StringBuilder();
		List<Long> dataList = loopTimer.getDataList();
		boolean flag = false;
		// flag skips the separator before the first entry, so an empty list yields an empty
		// string.
		for (Long value : dataList) {
			if (!flag) {
				flag = true;
			} else {
				sb.append(", ");
			}
			sb.append(TimeUtils.getTimeStringFromMillis(value));
		}
		return sb.toString();
	}
}
