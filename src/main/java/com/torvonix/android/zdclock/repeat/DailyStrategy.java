/*
 * Implements the daily repeat. The times list holds millisecond offsets from midnight, and
 * nextOccurrence needs it sorted in ascending order because it reads the last element as the day's
 * latest time. describe lists those offsets as times of day. nextOccurrence finds midnight of the
 * start time's day and returns the first offset later than the start time, or else the earliest
 * offset on the next day.
 */
package com.torvonix.android.zdclock.repeat;

import android.content.Context;

import com.torvonix.android.common.util.TimeUtils;
import com.torvonix.android.zdclock.alarm.ClockSchedule;
import com.torvonix.android.zdclock.alarm.InvalidLoopGapException;
import com.torvonix.android.zdclock.logic.ResourceIds2;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * 每天重复闹钟
 *
 */
public final class DailyStrategy extends BaseRepeatStrategy {

    /**
     * Joins every offset with ", " between entries; the flag i suppresses the separator before the
     * first one. An empty list gives an empty string.
     */
    public static String formatTimes(ClockSchedule schedule) {
        StringBuilder timeText = new StringBuilder();
        int i = 0;
        for (Long time : (List<Long>) schedule.getTimes()) {
            if (i == 0) {
                i = 1;
            } else {
                timeText.append(", ");
            }
            timeText.append(TimeUtils.formatTimeOfDay(time.longValue()));
        }

        return timeText.toString();
    }

    @Override
    public final String describe(Context context, ClockSchedule schedule) {
        String text = formatTimes(schedule);
        return context.getString(ResourceIds2.repeat_daily, text);
    }

    /**
     * The period value here is the base time's hour of day, from 0 to 23.
     */
    @Override
    public final Long getPeriodValue(ClockSchedule schedule) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(schedule.getBaseTime());
        return ((long) calendar.get(Calendar.HOUR_OF_DAY));
    }
    @Override
    public final long nextOccurrence(ClockSchedule schedule) throws InvalidLoopGapException {

        if (schedule == null) {
            return 0L;
        }

        List times = schedule.getTimes();
        // Throws on a null or empty list before any times.get call below can fail.
        BaseRepeatStrategy.requireNonEmpty(times);

        // Midnight of the start time's day anchors the day windows.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(schedule.getStartTime());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.clear(Calendar.MILLISECOND);

        // 筛选出当前时间内的最小符合频率的时间。
        long periodBase = 0L;
        long theDay = 0L;
        long now = schedule.getStartTime();
        // 重复频率为 1 天
        int interval = 1 * 24 * 60 * 60 * 1000;

        // Steps whole days from that midnight until theDay is past now, so theDay is the next
        // midnight and periodBase is midnight of now's own day. For example, now at 10:00 gives
        // theDay as tomorrow 00:00 and periodBase as today 00:00; now exactly at midnight also
        // gives tomorrow.
        for (int cycle = 1; theDay < now; cycle++) {
            theDay = calendar.getTimeInMillis() + 1L * 24L * 60L * 60L * 1000L * cycle;
        }
        periodBase = theDay - interval;

        long lastTimeThatDay = 0L;
        // 如果今天的时间列表中有最大值大于所指定的日期时间，
        // 则定义位于日期时间之后，此时间点之前的最小一个时间点为下次提醒时间，
        // 否则取明天的最小时间点
        if (((Long) times.get(times.size() - 1)).longValue() + periodBase > now) {
            for (Iterator iterator = times.iterator(); iterator.hasNext();) {
                long next = ((Long) iterator.next()).longValue() + periodBase;
                if (next > now) {
                    lastTimeThatDay = next;
                    break;
                }
            }
        } else {
            lastTimeThatDay = ((Long) times.get(0)).longValue() + theDay;
        }

        return lastTimeThatDay;
    }
}
