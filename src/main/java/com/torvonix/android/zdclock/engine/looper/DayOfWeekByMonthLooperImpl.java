/*
 * Monthly rule of the form "the Nth weekday of each month". The first data entry picks the week,
 * while the weekday and time of day come from the according time. getNextLooper steps forward one
 * week at a time until both conditions hold, and getLoopGapString maps the same entry to a label
 * from a string array.
 */
package com.torvonix.android.zdclock.engine.looper;

import android.content.Context;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.zdclock.engine.InvalidLoopGapValueListException;
import com.torvonix.android.zdclock.engine.LoopTimer;
import com.torvonix.android.zdclock.logic.R;
import com.torvonix.jvm.common.utils.LunarUtils;

import java.util.Calendar;
import java.util.List;

public class DayOfWeekByMonthLooperImpl extends BaseLooper {

	@Override
	public long getNextLooper(LoopTimer loopTimer)
			throws InvalidLoopGapValueListException, LunarUtils.LunarExeption {

		List<Long> loopGapValueList = loopTimer.getDataList();

		if (null == loopGapValueList || loopGapValueList.isEmpty()) {
			throw new InvalidLoopGapValueListException();
		}

		int whichWeekData = loopGapValueList.get(0).intValue();// 每月的第几周，最多不过4
		if (whichWeekData > 4) {
			throw new InvalidLoopGapValueListException();
		}

		long accordingTime = loopTimer.getAccordingTime();
		int whichWeek = whichWeekData;
		long baseTime = loopTimer.getBaseTime();
		while (true) {
			int tmp = TimeUtils.getNumberOfWeekRevise(accordingTime);
			// With 0, the target week is recomputed for each candidate date from
			// TimeUtils.getCountDayOfWeekRevise instead of staying fixed.
			if (whichWeekData == 0) {
				whichWeek = TimeUtils.getCountDayOfWeekRevise(accordingTime);
			}
			if (tmp == whichWeek && accordingTime > baseTime) {
				return accordingTime;
			}
			// Fixed 7-day steps keep the weekday and time of the according time. The loop ends
			// only when a candidate both matches the week and lies after baseTime.
			accordingTime = accordingTime + 7 * 86400000l;
		}

	}

	@Override
	public Long getDefaultGapValue(LoopTimer loopTimer) {
		return null;
	}

	@Override
	public String getLoopGapString(Context context, LoopTimer loopTimer) {

		String[] nums = context.getResources().getStringArray(
				R.array.some_week_of_month_items);

		String repeatWeekStr = null;
		int dayOfWeek;
		List<Long> loopGapValueList = loopTimer.getDataList();
		if (null == loopGapValueList || loopGapValueList.isEmpty()) {
			return null;
		} else {
			int whichWeek = loopGapValueList.get(0).intValue();
			if (whichWeek == 0) {
				// 0 maps to the fifth array entry, while 1 to 4 read indexes 0 to 3.
				whichWeek = 5;
			}
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(loopTimer.getAccordingTime());
			dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

			repeatWeekStr = context
					.getString(R.string.time_every_month_of_week,
							nums[whichWeek - 1], TimeUtils.getDayOfWeekStr(context, dayOfWeek));
		}

		return repeatWeekStr;
	}
}
