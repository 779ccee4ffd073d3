/*
 * One-time rule: isLoop is false, and getNextLooper returns the timer's fixed according moment
 * without comparing it to the base time. When a lunar date is set, that moment is moved to the
 * lunar date's solar equivalent. The display text is the according date and time.
 */
package com.torvonix.android.zdclock.engine.looper;

import android.content.Context;

import com.torvonix.android.zdclock.engine.LoopTimer;
import com.torvonix.android.zdclock.util.CommonUtils;
import com.torvonix.jvm.common.utils.LunarUtils;

import java.util.Calendar;

public class ExplicitLooperImpl extends BaseLooper {
	
	@Override
	public long getNextLooper(LoopTimer loopTimer) {
		if (loopTimer == null) {
			return 0;
		}
		long baseTime = loopTimer.getBaseTime();
		
		final Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(baseTime);
		calendar.setTimeInMillis(loopTimer .getAccordingTime());
		if (CommonUtils.isNotEmpty(loopTimer.getAccordingLunar())) {
			// The lunar date is converted to a solar date string and only year, month and day are
			// replaced, so the stored hour and minute stay.
			int[] date = LunarUtils.getDateFromFormatedString(loopTimer.getAccordingLunar());
			String solarDate = LunarUtils.lunar2Solar(date[0], date[1], date[2]);
			int[] dateFromFormatedString = LunarUtils.getDateFromFormatedString(solarDate);
			calendar.set(Calendar.YEAR, dateFromFormatedString[0]);
			calendar.set(Calendar.MONTH, dateFromFormatedString[1]);
			calendar.set(Calendar.DATE, dateFromFormatedString[2]);
		}
		calendar.clear(Calendar.MILLISECOND);
		return calendar.getTimeInMillis();
	}
	
	@Override
	public Long getDefaultGapValue(LoopTimer loopTimer) {
		return null;
	}
	
	@Override
	public boolean isLoop() {
		return false;
	}

	@Override
	public String getLoopGapString(Context context, LoopTimer loopTimer) {
		return getAccordingTimeString(context, loopTimer);
	}
}
