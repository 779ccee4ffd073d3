/*
 * Repeats every gap within a daily window. The according time's time of day is the first slot, the
 * gap comes from getGapMillis, and the end time's time of day closes the window. getNextLooper
 * works in hour and minute counts within a day, adding 24 hours where the window or base time
 * crosses midnight, then places the result on the base time's date.
 */
package com.torvonix.android.zdclock.engine.looper;

import android.content.Context;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.zdclock.engine.InvalidLoopGapValueListException;
import com.torvonix.android.zdclock.engine.LoopTimer;
import com.torvonix.android.zdclock.logic.R;
import com.torvonix.android.zdclock.util.TimeDistanceUtils;
import com.torvonix.jvm.common.utils.LunarUtils;

import java.util.Calendar;
import java.util.List;

/**
 * 每x小时某分钟(gap looper)处理器
 * 这个处理器内部逻辑较为复杂，请小心修改
 * */
public class GapLooper extends BaseLooper {

	@Override
	public long getNextLooper(LoopTimer loopTimer)
			throws InvalidLoopGapValueListException, LunarUtils.LunarExeption {

		if (loopTimer == null) {
			return 0;
		}
		long accordingTime = getAccordinngTimeMillis(loopTimer);// 起始时间

		List<Long> gapValueList = loopTimer.getDataList();
		if (null == gapValueList || gapValueList.isEmpty()) {
			throw new InvalidLoopGapValueListException();
		}
		long gapValue = getGapMillis(loopTimer);// 间隔时间
		if (gapValue <= 0) {
			throw new InvalidLoopGapValueListException();
		}
		// Splits the gap into whole hours and leftover minutes, so 90 minutes gives gapHour 1,
		// gapInMinute 90 and gap0MinuteValue 30.
		int gapHour = (int) (gapValue / 3600000);// 间隔小时
		int gapInMinute = (int) (gapValue / 60000);// 间隔分钟数
		int gap0MinuteValue = gapInMinute - gapHour * 60;// 间隔分钟
		long baseTime = loopTimer.getBaseTime();// 调度开始时间
		Calendar temp = Calendar.getInstance();
		temp.setTimeInMillis(baseTime);
		int startHourValue = temp.get(Calendar.HOUR_OF_DAY);// 调度开始时间小时数
		int startMinuteValue = temp.get(Calendar.MINUTE);// 调度开始时间分钟数
		int startInMinuteValue = startMinuteValue + startHourValue * 60;// 调度开始时间分钟总数
		long endTimeMillis = loopTimer.getEndTime();

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(accordingTime);

		int nowHourValue = calendar.get(Calendar.HOUR_OF_DAY);// 起始时间小时数
		int nowMinuteValue = calendar.get(Calendar.MINUTE);// 起始时间分钟数
		int nowInMinuteValue = nowMinuteValue + nowHourValue * 60;

		Calendar endTimeCl = Calendar.getInstance();
		endTimeCl.setTimeInMillis(endTimeMillis);
		int endTimeHourValue = endTimeCl.get(Calendar.HOUR_OF_DAY);// 结束时间小时数
		int endTimeMinuteValue = endTimeCl.get(Calendar.MINUTE);// 结束时间分钟数
		boolean strideDay = false;// 是否跨天
		if ((TimeUtils.compareTime(endTimeHourValue, endTimeMinuteValue,
				startHourValue, startMinuteValue) == 0)
				&& (TimeUtils.compareTwoTime(nowHourValue, nowMinuteValue,
						endTimeHourValue, endTimeMinuteValue))) {// 如果想要在同一个时间执行但基于当前时间已晚或者想要在同一时间延后1分钟、2分钟执行，计算方法会有不同
			// The base time is shifted a day later in both minute and hour form. strideDay records
			// this so the 24 hours can be taken off again below.
			strideDay = true;
			startInMinuteValue = startInMinuteValue + 60 * 24;
			startHourValue = startHourValue + 24;
		}

		if (TimeUtils.compareTwoTime(nowHourValue, nowMinuteValue,
				endTimeHourValue, endTimeMinuteValue)) {
			// Under this test, the window end is read as falling on the next day.
			endTimeHourValue = endTimeHourValue + 24;
		}
		int nextHourValue = nowHourValue;
		int nextMinuteValue = nowMinuteValue;
		if (TimeUtils.compareTwoTime(startHourValue, startMinuteValue,
				nowHourValue, nowMinuteValue) || strideDay) {// 调度开始时间比起始时间晚
			// Integer division plus one gives the gap count that first passes baseTime's minute,
			// even on an exact hit. For a first slot of 8:00, base 9:10 and a 30-minute gap, 70 /
			// 30 + 1 = 3, giving 8 hours 90 minutes, which is normalized below to 9:30. Otherwise
			// the first slot itself is the candidate.
			int greatenNum = (startInMinuteValue - nowInMinuteValue)
					/ gapInMinute + 1;
			nextHourValue = nowHourValue + greatenNum * gapHour;
			nextMinuteValue = nowMinuteValue + greatenNum * gap0MinuteValue;
		}

		// 超过了时间限制
		if (TimeUtils.compareTime(nextHourValue, nextMinuteValue,
				endTimeHourValue, endTimeMinuteValue) == 0) {
			// Past the window, the rule restarts at the first slot of a day. That is baseTime's
			// date under the compareTwoTime test, otherwise the following day.
			if (startHourValue >= 24) {// 去掉跨天时加上的24小时
				startHourValue = startHourValue - 24;
			}

			if (TimeUtils.compareTwoTime(nowHourValue, nowMinuteValue,
					startHourValue, startMinuteValue)) {// 第一天
				calendar.setTimeInMillis(baseTime);
			} else {
				calendar.setTimeInMillis(baseTime + 86400000);
			}
			calendar.set(Calendar.HOUR_OF_DAY, nowHourValue);
			calendar.set(Calendar.MINUTE, nowMinuteValue);
		} else {// 在可执行的时间范围之内，需要计算下次重复时间
			int nextInMinuteValue = nextHourValue * 60 + nextMinuteValue;
			// Carries overflowing minutes into hours. An hour of 24 or more is rolled into the
			// next day by the lenient Calendar, so 25:10 becomes 01:10 the day after baseTime.
			nextHourValue = nextInMinuteValue / 60;
			nextMinuteValue = nextInMinuteValue - nextHourValue * 60;
			if (strideDay) {
				nextHourValue = nextHourValue - 24;
			}

			calendar.setTimeInMillis(baseTime);
			calendar.set(Calendar.HOUR_OF_DAY, nextHourValue);
			calendar.set(Calendar.MINUTE, nextMinuteValue);
		}

		// Seconds and milliseconds are dropped, so each result falls on a whole minute.
		calendar.clear(Calendar.MILLISECOND);
		calendar.clear(Calendar.SECOND);
		return calendar.getTimeInMillis();
	}

	protected long getGapMillis(LoopTimer loopTimer) {
		return loopTimer.getDataList().get(0);
	}

	@Override
	public Long getDefaultGapValue(LoopTimer loopTimer) {
		return null;
	}
	
	@Override
	public String getLoopGapString(Context context, LoopTimer loopTimer) {
		final StringBuilder ret = new StringBuilder();
		String dist = TimeDistanceUtils.getUnitTimeString(context, loopTimer.getDataList().get(0), 0);
		ret.append(context.getString(R.string.str_gap_x, dist));
		appendTime(ret, loopTimer.getAccordingTime());
		return ret.toString();
	}
}
