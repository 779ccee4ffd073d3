/*
 * Repeats at a fixed interval inside a daily window. The interval is the first times entry in
 * milliseconds, used in whole minutes. The window runs from the resolved start time's hour and
 * minute to the snooze time's hour and minute. nextOccurrence works in minutes of the day: it may
 * shift now and the window end by 24 hours when TimeUtils comparisons show the window crossing
 * midnight, then counts interval cycles from the window start to the next point after now. If that
 * point lands on the window end, it goes back to the window start. The result is placed on now's
 * calendar day with its seconds and milliseconds cleared.
 */
package com.torvonix.android.zdclock.repeat;

import android.content.Context;

import com.torvonix.android.common.util.TimeUtils;
import com.torvonix.android.zdclock.alarm.ClockSchedule;
import com.torvonix.android.zdclock.alarm.InvalidLoopGapException;
import com.torvonix.android.zdclock.logic.ResourceIds2;
import com.torvonix.android.zdclock.util.TimeFormatter;
import com.torvonix.security.ApiException;

import java.util.Calendar;
import java.util.List;

/**
 * 每小时重复
 *
 */
public final class HourlyStrategy extends BaseRepeatStrategy {

    @Override
    public final String describe(Context context, ClockSchedule schedule) {
        StringBuilder out = new StringBuilder();
        // Only the first times entry is shown, as a duration; describe needs a non-empty list
        // because it does not check it.
        String time = TimeFormatter.formatDuration(context, ((Long) schedule.getTimes().get(0)).longValue(), 0);
        out.append(context.getString(ResourceIds2.repeat_hourly, time));
        BaseRepeatStrategy.appendTime(out, schedule.getBaseTime());
        return out.toString();
    }

    @Override
    public final Long getPeriodValue(ClockSchedule schedule) {
        return null;
    }

    /**
     * 
     * 每小时的闹钟以分钟为单位来计算下次提醒时间。
     * @param schedule
     * @return 让每小时重复的闹钟得到符合条件的下次提醒时间
     * @throws ApiException
     * @throws InvalidLoopGapException
     */
    @Override
    public final long nextOccurrence(ClockSchedule schedule) throws ApiException, InvalidLoopGapException {
        if (schedule == null) {
            return 0;
        }
        //date即重复的基准时间
        final long date = BaseRepeatStrategy.resolveStartTime(schedule);

        List times = schedule.getTimes();
        if (times == null || times.isEmpty()) {
            throw new InvalidLoopGapException();
        }

        //重复频率（毫秒）
        long tmpFreq = (Long)schedule.getTimes().get(0);
        if (tmpFreq <= 0L) {
            throw new InvalidLoopGapException();
        }

        // 以小时为单位的达成频率时间间隔
        int hFreq = (int)(tmpFreq / 3600000L);
        // 以分钟为单位的完整频率时间间隔
        int totalFreq = (int)(tmpFreq / 60000L);
        // 不足一小时的分钟部分
        int mFreq = totalFreq - hFreq * 60;

        //当前时间
        final long now = schedule.getStartTime();

        //当前时间的时分及以分钟为单位的时间戳
        Calendar baseCalendar = Calendar.getInstance();
        baseCalendar.setTimeInMillis(now);
        int bHour = baseCalendar.get(Calendar.HOUR_OF_DAY);
        int bMinute = baseCalendar.get(Calendar.MINUTE);
        // Minutes since midnight; for example, 13:45 gives 825.
        int bStamp = bHour * 60 + bMinute;

        //基准时间的时分及以分钟为单位的时间戳
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(date);
        int sHour = startCalendar.get(Calendar.HOUR_OF_DAY);
        int sMinute = startCalendar.get(Calendar.MINUTE);
        int sStamp = sHour * 60 + sMinute;

        //结束时间的时分
        long snoozeTime = schedule.getSnoozeTime();
        Calendar baseCalendar2 = Calendar.getInstance();
        baseCalendar2.setTimeInMillis(snoozeTime);
        int bHour2 = baseCalendar2.get(Calendar.HOUR_OF_DAY);
        int bMinute2 = baseCalendar2.get(Calendar.MINUTE);

        //当前时间是否按后一天来计算
        boolean isNextDay = false;

        // When compareTime returns 0 for the end time against now and isBefore holds for start
        // against end, now is counted on the following day. Its minute stamp grows by 1440 and its
        // hour by 24, so the cycle count below spans midnight.
        if (TimeUtils.compareTime(bHour2, bMinute2, bHour, bMinute) == 0 && TimeUtils.isBefore(sHour, sMinute, bHour2, bMinute2)) {
            isNextDay = true;
            bStamp += 24 * 60;
            bHour += 24;
        }

        // Under the same start-against-end condition, the end hour is raised by 24 so it can be
        // compared with computed hours beyond 23.
        if (TimeUtils.isBefore(sHour, sMinute, bHour2, bMinute2)) {
           bHour2 += 24;
        }

        int hour;
        int minute;
        // When isBefore is false for now against the start and now was not shifted, the start hour
        // and minute are used directly.
        if (!TimeUtils.isBefore(bHour, bMinute, sHour, sMinute) && !isNextDay) {
            minute = sMinute;
            hour = sHour;
        } else {
            //当前时间之后的下一个时间点距基准时间相差的周期数
            int mCycle = (bStamp - sStamp) / totalFreq + 1;
            int totalMinute = mCycle * mFreq + sMinute;
            hour = hFreq * mCycle + sHour + totalMinute / 60;
            minute = totalMinute % 60;
        }

        //日期可能跳动
        long timeThatDay = 0;
        // When compareTime gives 0 for the computed point against the end, the result goes back to
        // the start hour and minute. That is on now's day if isBefore holds for start against
        // now's hour (brought back under 24), and on the next day otherwise.
        if (TimeUtils.compareTime(hour, minute, bHour2, bMinute2) == 0) {
            Calendar dayCald = Calendar.getInstance();
            if (TimeUtils.isBefore(sHour, sMinute, bHour >= 24 ? bHour - 24 : bHour, bMinute)) {
                dayCald.setTimeInMillis(now);
            } else {
                dayCald.setTimeInMillis(1000L * 60 * 60 * 24 + now);
            }
            dayCald.set(Calendar.HOUR_OF_DAY, sHour);
            dayCald.set(Calendar.MINUTE, sMinute);
            timeThatDay = dayCald.getTimeInMillis();
        } else {
            if (isNextDay) {
                // Removes the 24-hour shift so the hour fits now's calendar day. Any hour still 24
                // or more rolls into the next day, because Calendar.set is lenient.
                hour -= 24;
            }
            Calendar dayCald = Calendar.getInstance();
            dayCald.setTimeInMillis(now);
            dayCald.set(Calendar.HOUR_OF_DAY, hour);
            dayCald.set(Calendar.MINUTE, minute);
            timeThatDay = dayCald.getTimeInMillis();
        }
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(timeThatDay);
        // Clearing seconds and milliseconds puts every result on a whole minute.
        calendar.clear(Calendar.MILLISECOND);
        calendar.clear(Calendar.SECOND);

        return calendar.getTimeInMillis();
    }
}
