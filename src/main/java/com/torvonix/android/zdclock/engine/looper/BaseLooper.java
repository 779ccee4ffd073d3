/*
 * Shared helpers for the repeat-rule classes that compute a timer's next firing time and describe
 * it as text. Subclasses implement getNextLooper and getLoopGapString and call these helpers to
 * validate the gap list and to read a LoopTimer's start and end times, with its lunar date taking
 * priority when one is set. They also format dates so that a year is shown only outside the
 * current year. isLoop answers true unless a subclass overrides it.
 */
package com.torvonix.android.zdclock.engine.looper;

import android.content.Context;
import android.text.format.DateFormat;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.zdclock.engine.InvalidLoopGapValueListException;
import com.torvonix.android.zdclock.engine.LoopTimer;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.logic.R;
import com.torvonix.android.zdclock.util.CommonUtils;
import com.torvonix.jvm.common.utils.LunarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class BaseLooper implements ITimeLooper {

	/**
	 * A current-year time always uses the month-day-hour-minute pattern. A time in another year
	 * adds the year, plus seconds only when its second field is nonzero, so 08:30:15 shows seconds
	 * there and 08:30:00 does not.
	 */
	protected static String getDateTimeString(Context context, long time) {
		Calendar accordingTimeCollar = Calendar.getInstance();
		accordingTimeCollar.setTimeInMillis(time);
		if (accordingTimeCollar.get(Calendar.SECOND) == 0) {
			if (TimeUtils.isThisYear(accordingTimeCollar.getTimeInMillis())) {
				return TimeUtils.getDateFormatStr(
						accordingTimeCollar.getTimeInMillis(),
						context.getString(R.string.date_pattern_mm_dd_kk_mm));
			} else {
				return TimeUtils
						.getDateFormatStr(
								accordingTimeCollar.getTimeInMillis(),
								context.getString(R.string.date_pattern_yyyy_mm_dd_kk_mm));
			}
		} else {
			if (TimeUtils.isThisYear(accordingTimeCollar.getTimeInMillis())) {
				return TimeUtils.getDateFormatStr(
						accordingTimeCollar.getTimeInMillis(),
						context.getString(R.string.date_pattern_mm_dd_kk_mm));
			} else {
				return TimeUtils
						.getDateFormatStr(
								accordingTimeCollar.getTimeInMillis(),
								context.getString(R.string.date_pattern_yyyy_mm_dd_kk_mm_ss));
			}
		}
	}

	protected static String getOnlyDateString(Context context, long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);

		if (TimeUtils.isThisYear(cal.getTimeInMillis())) {
			return TimeUtils.getDateFormatStr(cal.getTimeInMillis(), context.getString(R.string.date_pattern_mm_dd));
		}
		return TimeUtils.getDateFormatStr(cal.getTimeInMillis(), context.getString(R.string.date_pattern_yyyy_mm_dd));
	}

	/**
	 * 默认星期日是星期的第一天，如果开启了周一为一周第一天，则修改数组
	 * 
	 * @param dayOfWeekList
	 *            : 重复-哪天 列表
	 */
	protected List<Long> getWeekList4Display(Context context,
			ArrayList<Long> dayOfWeekList) {
		// Works on a shallow clone, so the caller's list keeps Sunday first, and a null list gives
		// null. With the Monday-start setting on, the list must not be empty, because get(0) is
		// called without a size check.
		ArrayList<Long> newDayOfWeekList = (dayOfWeekList == null) ? null
				: (ArrayList<Long>) dayOfWeekList.clone();
		if (newDayOfWeekList != null) {
			ConfigManager cm = ConfigManager.getInstance(context);
			if (cm.isMonWeekStart()) {
				long first = newDayOfWeekList.get(0);
				if (first == 1) {// 1代表周日
					// first is a primitive long, so it is boxed and remove(Object) drops the first
					// entry equal to 1 rather than treating it as an index. Since that entry is at
					// index 0, [1, 3, 5] becomes [3, 5, 1].
					newDayOfWeekList.remove(first);
					newDayOfWeekList.add(first); // 把第一天数据移到数组的最后一位
				}
			}
		}
		return newDayOfWeekList;
	}

	protected void verifyLoopGapValueList(List<Long> loopGapValueList)
			throws InvalidLoopGapValueListException {
		// Rejecting both null and empty lets callers use get(0) and get(size - 1) without further
		// checks.
		if (null == loopGapValueList || loopGapValueList.isEmpty()) {
			throw new InvalidLoopGapValueListException();
		}
	}

	@Override
	public boolean isLoop() {
		return true;
	}

	/**
	 * With a lunar string, the date comes from LunarUtils.getCalendarFromString and only hour and
	 * minute are copied from the stored according time. Otherwise the stored value is returned
	 * unchanged.
	 */
	public static long getAccordinngTimeMillis(LoopTimer timer) throws LunarUtils.LunarExeption{
		long time;
		String lunarString = timer.getAccordingLunar();
		if (CommonUtils.isNotEmpty(lunarString)) {
			Calendar cd = LunarUtils.getCalendarFromString(lunarString);
			Calendar solarCd = Calendar.getInstance();
			solarCd.setTimeInMillis(timer.getAccordingTime());
			cd.set(Calendar.HOUR_OF_DAY,
					solarCd.get(Calendar.HOUR_OF_DAY));
			cd.set(Calendar.MINUTE,
					solarCd.get(Calendar.MINUTE));
			time = cd.getTimeInMillis();
		} else {
			time = timer.getAccordingTime();
		}
		return time;
	}

	/**
	 * Same rule for the end time: the lunar date supplies the day, and the stored end time
	 * supplies hour and minute. CustomDayUnitLooper reads a result of zero or less as having no
	 * end date.
	 */
	public static long getEndTimeMillis(LoopTimer timer) throws LunarUtils.LunarExeption{
		long time;
		String lunarString = timer.getEndTimeLunar();
		if (CommonUtils.isNotEmpty(lunarString)) {
			Calendar cd = Calendar.getInstance();
			cd.setTimeInMillis(timer.getEndTime());

			Calendar solarCd = LunarUtils.getCalendarFromString(lunarString);

			solarCd.set(Calendar.HOUR_OF_DAY, cd.get(Calendar.HOUR_OF_DAY));
			solarCd.set(Calendar.MINUTE, cd.get(Calendar.MINUTE));
			time = solarCd.getTimeInMillis();
		} else {
			time = timer.getEndTime();
		}
		return time;
	}

	/**
	 * 
	 * @return 有农历用农历时间，没有用公历
	 */
	protected static long getAccordingTime(LoopTimer timer) throws LunarUtils.LunarExeption{
		String str = timer.getAccordingLunar();
		long time;
		if (CommonUtils.isNotEmpty(str)) {
			// Unlike getAccordinngTimeMillis, the whole value comes from the lunar string, and no
			// hour or minute is copied from the stored time.
			time = LunarUtils.getTimeMillisFromLunarString(str);
		} else {
			time = timer.getAccordingTime();
		}
		return time;
	}
	
	protected String getFormatPatten(Context context, long time) {
		String formatPattern;
		if (TimeUtils.isThisYear(time)) {
			formatPattern = context.getString(R.string.date_pattern_mm_dd);
		} else {
			formatPattern = context.getString(R.string.date_pattern_yyyy_mm_dd);
		}
		return formatPattern;
	}

	public static String getAccordingDateString(Context context, LoopTimer timer) {
		Calendar dateCal = Calendar.getInstance();
		dateCal.setTimeInMillis(timer.getAccordingTime());
		if (CommonUtils.isNotEmpty(timer.getAccordingLunar())) {
			return LunarUtils
					.getLunarStringFromDateString(timer.getAccordingLunar());
		} else {
			return getOnlyDateString(context, dateCal.getTimeInMillis());
		}
	}

	public static String getAccordingTimeString(Context context, LoopTimer timer) {
		Calendar dateCal = Calendar.getInstance();
		dateCal.setTimeInMillis(timer.getAccordingTime());
		if (CommonUtils.isNotEmpty(timer.getAccordingLunar())) {
			// Only the minute is padded, so hour 8 and minute 5 give "8:05" after the lunar date
			// text.
			String minute = "" + dateCal.get(Calendar.MINUTE);
			if (minute.length() < 2) {
				minute = "0" + minute;
			}
			return LunarUtils.getLunarStringFromDateString(timer
					.getAccordingLunar())
					+ " "
					+ dateCal.get(Calendar.HOUR_OF_DAY)
					+ ":"
					+ minute;
		} else {
			return getDateTimeString(context, dateCal.getTimeInMillis());
		}
	}
	
	protected final void appendTime(StringBuilder build, long temp) { // 生成时分字符串
		build.append(" ");
		build.append(DateFormat.format("kk:mm", temp));
	}
}
