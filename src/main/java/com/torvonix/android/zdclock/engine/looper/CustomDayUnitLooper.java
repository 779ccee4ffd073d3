/*
 * Computes firings for a rule that repeats every loopSize days. The data list holds millisecond
 * offsets from the start of each cycle, and cycles run back to back from midnight of the according
 * day. getLoopGapString describes the cycle length, an optional date range and the time of day.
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

public class CustomDayUnitLooper extends BaseLooper {

	@Override
	public long getNextLooper(LoopTimer loopTimer)
			throws InvalidLoopGapValueListException, LunarUtils.LunarExeption {
		if (loopTimer == null) {
			return 0;
		}

		List<Long> loopGapValueList = loopTimer.getDataList();

		verifyLoopGapValueList(loopGapValueList);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(getAccordingTime(loopTimer));
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.clear(Calendar.MILLISECOND);

		long baseTime = loopTimer.getBaseTime();
		long endTime = 0;

		final long ONE_DAY_TIME = 86400000;

		int loopSize = loopTimer.getLoopSize();
		if (loopSize <= 0) {
			throw new InvalidLoopGapValueListException();
		}
		final long ONE_LOOP_TIME = (long) loopSize * ONE_DAY_TIME;

		// Cycles are fixed 24-hour blocks counted from that midnight, and the loop stops at the
		// first cycle end after baseTime. A non-positive loopSize is rejected above because
		// endTime could then never pass baseTime. For example, with loopSize 3 and baseTime at
		// midnight plus 4 days 1 hour, i = 2 gives endTime at day 6.
		for (int i = 1; endTime <= baseTime; i++) {
			endTime = (calendar.getTimeInMillis() + i * ONE_LOOP_TIME);
		}

		long tempStartTime = endTime - ONE_LOOP_TIME;
		long lastGapValue = loopGapValueList.get(loopGapValueList.size() - 1);

		// The last entry is taken as the largest offset. Continuing the example with offsets [8h,
		// 20h], the current cycle starts at day 3. Day 3 plus 20h is not after day 4 plus 1h, so
		// the next cycle's day 6 plus 8h is returned.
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
	public String getLoopGapString(Context context, LoopTimer loopTimer) {
		int size = loopTimer.getLoopSize();
		final StringBuilder ret = new StringBuilder();
		if (size == 1) {
			ret.append(context.getString(R.string.str_day_unit, ""));
		} else {
			ret.append(context.getString(R.string.str_day_unit, size));
		}
		
		try {
			long et = getEndTimeMillis(loopTimer);
			if (et > 0) {
				long at = getAccordingTime(loopTimer);
				String formatPattern = getFormatPatten(context, at);
				CharSequence startDateString = TimeUtils.getDateFormatStr(at, formatPattern);
				formatPattern = getFormatPatten(context, et);
				CharSequence endDateString = TimeUtils.getDateFormatStr(et, formatPattern);
				ret.append(context.getString(R.string.loop_time_scope, startDateString, endDateString));
			}
			appendTime(ret, getAccordingTime(loopTimer));
		} catch (LunarUtils.LunarExeption e) {
			e.printStackTrace();
		}
		return ret.toString();
	}

	@Override
	public Long getDefaultGapValue(LoopTimer loopTimer) {
		return null;
	}
}
