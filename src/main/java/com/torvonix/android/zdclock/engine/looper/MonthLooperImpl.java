/*
 * Computes the next alarm for a timer that fires on chosen days of each month, solar or lunar. The
 * timer's data list gives the days and is read as sorted, since its first and last entries are
 * taken as the earliest and latest. The according time supplies hour and minute, and the base time
 * is the moment to pass. getNextLooper either stays in the base month and takes the first listed
 * day still ahead, or moves to the next month's earliest day, clamping days to month length. Lunar
 * results are held as lunar numbers and converted to a solar instant at the end.
 */
package com.torvonix.android.zdclock.engine.looper;

import android.content.Context;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.zdclock.engine.InvalidLoopGapValueListException;
import com.torvonix.android.zdclock.engine.LoopTimer;
import com.torvonix.android.zdclock.logic.R;
import com.torvonix.android.zdclock.util.CommonUtils;
import com.torvonix.jvm.common.utils.LunarUtils;

import java.util.Calendar;
import java.util.List;

public class MonthLooperImpl extends  BaseLooper{

    @Override
    public long getNextLooper(LoopTimer loopTimer) throws InvalidLoopGapValueListException {
        if (loopTimer == null) return 0L;
        List<Long> loopGapValueList = loopTimer.getDataList();
        String lunarStr = loopTimer.getAccordingLunar();

        // The list goes through the base-class check before its first and last entries are read
        // below.
        verifyLoopGapValueList(loopGapValueList);

        Calendar alarm = Calendar.getInstance();
        alarm.setTimeInMillis(loopTimer.getAccordingTime());

        int alarmMinute, alarmHourOfDay, baseMonth, baseDayOfMonth, baseMinute, baseHourOfDay, baseYear, lastDayOfMonth, minDayOfMonth, maxDayOfMonth;

        alarmHourOfDay = alarm.get(Calendar.HOUR_OF_DAY);
        alarmMinute = alarm.get(Calendar.MINUTE);

        long baseTimeMillis = loopTimer.getBaseTime();
        // 下次闹钟时间
        Calendar nextAlarm;
        Calendar base = Calendar.getInstance();
        base.setTimeInMillis(baseTimeMillis);

        baseMonth = base.get(Calendar.MONTH);
        baseDayOfMonth = base.get(Calendar.DAY_OF_MONTH);
        baseMinute = base.get(Calendar.MINUTE);
        baseHourOfDay = base.get(Calendar.HOUR_OF_DAY);
        baseYear = base.get(Calendar.YEAR);

        lastDayOfMonth = base.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The latest listed day is clamped to the base month's solar length; e.g. days {10, 31} in
        // April treat 30 as the latest.
        maxDayOfMonth = loopGapValueList.get(loopGapValueList.size()-1).intValue();
        minDayOfMonth = loopGapValueList.get(0).intValue();

        if (maxDayOfMonth > lastDayOfMonth) {
            maxDayOfMonth = lastDayOfMonth;
        }

        if (lunarStr != null && !lunarStr.equals("")) {
            int lunarDayOfMonth;

            // 取当前农历的年、月、日及当月天数
            int[] arr = LunarUtils.getLunarInfo(loopTimer.getBaseTime());
            // In lunar mode the base year, month and day become the lunar date of the base time,
            // while base hour and minute stay solar; base day and latest day are then clamped to
            // that lunar month's length.
            baseYear = arr[0];
            baseMonth = arr[1];
            baseDayOfMonth = arr[2];

            lunarDayOfMonth = LunarUtils.getMaxDayCount(baseYear, baseMonth);

            if (baseDayOfMonth > lunarDayOfMonth) {
                baseDayOfMonth = lunarDayOfMonth;
            }

            if (maxDayOfMonth > lunarDayOfMonth) {
                maxDayOfMonth = lunarDayOfMonth;
            }

        }

        // The chosen lunar year, month and day, kept apart from nextAlarm, whose solar fields
        // overflow for a lunar day past the solar month's end (the 30th of the second month).
        int lunarYear = baseYear, lunarMonth = baseMonth, lunarDay = minDayOfMonth;
        nextAlarm = Calendar.getInstance();
        nextAlarm.clear(Calendar.SECOND);
        nextAlarm.clear(Calendar.MILLISECOND);

        nextAlarm.set(Calendar.HOUR_OF_DAY, alarmHourOfDay);
        nextAlarm.set(Calendar.MINUTE, alarmMinute);
        // The date is set to 1 first, so the year and month changes below cannot overflow into a
        // later month before the real day is chosen.
        nextAlarm.set(Calendar.DATE, 1);

        int timeCompareResult = TimeUtils.compareTime(baseHourOfDay, baseMinute, alarmHourOfDay, alarmMinute);
        // The alarm moves to the next month when the base day is past the latest listed day, or is
        // that day with a compareTime result of at most 1; e.g. days {5, 20} with a base on the
        // 25th give the 5th of the next month.
        if (baseDayOfMonth > maxDayOfMonth || (baseDayOfMonth == maxDayOfMonth && timeCompareResult <= 1)) {
            if (baseMonth == Calendar.DECEMBER) {
                nextAlarm.set(Calendar.YEAR, (baseYear + 1));
                nextAlarm.set(Calendar.MONTH, Calendar.JANUARY);
            } else {
                nextAlarm.set(Calendar.YEAR, baseYear);
                nextAlarm.set(Calendar.MONTH, baseMonth + 1);
            }

            if (lunarStr != null && !lunarStr.equals("")) {
                // In lunar mode nextAlarm's year and month fields hold lunar numbers, so they are
                // copied out for the final conversion, while lunarDay keeps the earliest listed
                // day.
                lunarYear = nextAlarm.get(Calendar.YEAR);
                lunarMonth = nextAlarm.get(Calendar.MONTH);
                setLunarDayOfMonthUtilValid(nextAlarm, minDayOfMonth);
            } else {
                setDayOfMonthUtilValid(nextAlarm, minDayOfMonth);
            }
        } else {
            nextAlarm.set(Calendar.YEAR, baseYear);
            nextAlarm.set(Calendar.MONTH, baseMonth);
            nextAlarm.set(Calendar.DATE, 1);

            // Listed days are tried in order and the first one after the base ends the loop; e.g.
            // days {5, 20} with a base on the 10th at noon skip the 5th and stop at the 20th.
            for (long date : loopGapValueList) {
                if (lunarStr != null && !lunarStr.equals("")) {
                    nextAlarm.set(Calendar.DATE, 1);
                    nextAlarm.set(Calendar.YEAR, baseYear);
                    nextAlarm.set(Calendar.MONTH, baseMonth);
                    lunarDay = (int) date;
                    setLunarDayOfMonthUtilValid(nextAlarm, (int) date);
                    //与基准时间对应的农历时间比较
                    long baseLunarTimeMillis = getbaseLunarTimeMillis(baseTimeMillis, baseHourOfDay, baseMinute);
                    // nextAlarm holds lunar numbers in solar fields, so it is compared against the
                    // base time rebuilt the same way rather than against the raw base millis.
                    if (nextAlarm.getTimeInMillis() > baseLunarTimeMillis) {
                        break;
                    }
                } else {
                    // Solar days past the month end are clamped, e.g. 31 in a 30-day month becomes
                    // the 30th.
                    setDayOfMonthUtilValid(nextAlarm, (int) date);

                    if (nextAlarm.getTimeInMillis() > baseTimeMillis) {
                        break;
                    }
                }
            }
        }

        // In lunar mode the chosen lunar year, month and day are converted to a real solar date,
        // and the alarm's hour and minute are applied again.
        if (lunarStr != null && !lunarStr.equals("")) {
            int lunarMax = LunarUtils.getMaxDayCount(lunarYear, lunarMonth);
            // The lunar day is clamped against lunarMonth, which can differ from the month clamped
            // earlier after a move to the next month.
            Calendar solar = LunarUtils.getCalendarFromLunar(lunarYear, lunarMonth, lunarDay > lunarMax ? lunarMax : lunarDay);

            solar.set(Calendar.HOUR_OF_DAY, alarmHourOfDay);
            solar.set(Calendar.MINUTE, alarmMinute);

            return solar.getTimeInMillis();
        } else {
            return nextAlarm.getTimeInMillis();
        }
    }

    /**
     * 获取已知时间对应的农历年月日和所设时分的毫秒值
     * @param baseTimeMills 已知毫秒值
     * @param hour 小时
     * @param minute  分钟
     * @return 返回设置时间的毫秒数
     */
    private long getbaseLunarTimeMillis(long baseTimeMills, int hour, int minute) {
        int[] arr = LunarUtils.getLunarInfo(baseTimeMills);
        int baseYear = arr[0];
        int baseMonth = arr[1];
        int baseDayOfMonth = arr[2];

        Calendar c = Calendar.getInstance();
        c.clear(Calendar.SECOND);
        c.clear(Calendar.MILLISECOND);
        // The lunar year, month and day go into solar fields, matching how nextAlarm stores lunar
        // dates in this class, so the two values can be compared directly.
        c.set(Calendar.YEAR, baseYear);
        c.set(Calendar.MONTH, baseMonth);
        c.set(Calendar.DAY_OF_MONTH, baseDayOfMonth);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);

        return c.getTimeInMillis();
    }
    
    private void setLunarDayOfMonthUtilValid(Calendar calendar, int dayOfMonth) {
        int lunarDayOfMonth;
        // The calendar's year and month are read as lunar numbers, which is how callers here fill
        // them, and the day is clamped to that lunar month's length.
        int baseYear = calendar.get(Calendar.YEAR);
        int baseMonth = calendar.get(Calendar.MONTH);

        lunarDayOfMonth = LunarUtils.getMaxDayCount(baseYear, baseMonth);

        calendar.set(Calendar.DAY_OF_MONTH, (dayOfMonth > lunarDayOfMonth) ? lunarDayOfMonth : dayOfMonth);
    }

    private void setDayOfMonthUtilValid(Calendar calendar, int dayOfMonth) {
        // Clamps against the calendar's current solar month; e.g. a day of 31 in a leap-year
        // February becomes 29.
        int lastDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        if (dayOfMonth > lastDayOfMonth) {
            calendar.set(Calendar.DAY_OF_MONTH, lastDayOfMonth);
        } else {
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        }
    }
    
    @Override
    public Long getDefaultGapValue(LoopTimer loopTimer) {
        // The default gap is a day of month: the third field of the lunar string, or the solar
        // date of the according time, e.g. 15 for an according time on the 15th.
        String lunar = loopTimer.getAccordingLunar();
        Long l;
        if (CommonUtils.isNotEmpty(lunar)) {
            l = (long) LunarUtils.getDateFromFormatedString(lunar)[2];
        } else {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(loopTimer.getAccordingTime());
            l = (long)c.get(Calendar.DATE);
        }
        return l;
    }
    
    @Override
    public String getLoopGapString(Context context,LoopTimer loopTimer) {
        StringBuilder ret = new StringBuilder();
        
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(loopTimer.getAccordingTime());
        
        List<Long> dataList = loopTimer.getDataList();
        
        String dayOfMonthString;
        String accordingLunar = loopTimer.getAccordingLunar();
        
        if (CommonUtils.isNotEmpty(accordingLunar)) {
            // The label uses only the first listed day, named as a lunar or solar day of month,
            // followed by the time of day.
            dayOfMonthString = LunarUtils.getDayOfMonth(context, dataList.get(0).intValue());
        } else {
            dayOfMonthString = TimeUtils.getDayOfMonth(context, dataList.get(0).intValue());
        }
        
        String everyMonthStr = context.getString(R.string.str_everymonth, dayOfMonthString);
        
        ret.append(everyMonthStr);
        
        appendTime(ret, loopTimer.getAccordingTime());
        
        return ret.toString();
    }
}
