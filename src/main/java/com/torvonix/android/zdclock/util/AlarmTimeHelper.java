/*
 * Saves and restores per-template time settings for alarms whose template id is in specialTypes,
 * using TimeRange rows from the week DAO. saveTimeToSettings adds a row typed with the template
 * id, and applyTimeFromSettings reads a row by the same id and copies its values back onto the
 * alarm. Template 11 keeps next clock and snooze count in start and end, 25 keeps a time of day in
 * start, and every other special template keeps a time of day in start and the interval in end.
 * Alarms with any other template id are left untouched by both methods.
 */
package com.torvonix.android.zdclock.util;

import android.content.Context;

import com.torvonix.android.zdclock.database.DaoFactory;
import com.torvonix.android.zdclock.database.RepeatDao;
import com.torvonix.android.zdclock.model.AlarmClock;
import com.torvonix.android.zdclock.model.TimeRange;

import java.util.Calendar;

public final class AlarmTimeHelper {

    private static final int[] specialTypes = {1, 6, 25, 11, 5, 2, 10, 9};

    // Milliseconds since midnight, counting only hour and minute
    private static long toTimeOfDayMillis(long l) {
        // Example: 14:35:20 gives 14 * 3600000 + 35 * 60000 = 52500000; seconds and milliseconds
        // are dropped, and the hour is read in the default time zone.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(l);
        return (long) calendar.get(Calendar.HOUR_OF_DAY) * 3600000L
                + (long) calendar.get(Calendar.MINUTE) * 60000L;
    }

    //判断alarm是否是SpecialType
    public static Boolean isSpecialType(int type) {
    	// Linear scan of the eight ids; the result is a boxed Boolean that callers unbox in their
    	// if conditions.
    	for (int i = 0; i < specialTypes.length; i++) {
			if (type == specialTypes[i]) {
				return true;
			}
		}
        return false;
    }


    //如果一个是SpecilaType,单独更新Time
    public static void applyTimeFromSettings(AlarmClock alarm, Context ctx) {
        final int templateId = alarm.getTemplateId();
        if (isSpecialType(templateId)) {
            //获取定义
            final RepeatDao weekDao = DaoFactory.createWeekDao(ctx);
            final TimeRange timeRange = weekDao.getByIndex(templateId);
            // A missing row leaves the alarm unchanged.
            if (timeRange != null) {

                if (templateId == 11) {
                    alarm.setNextClock(timeRange.getStartTime());
                    // The end field holds the snooze count written by saveTimeToSettings and is
                    // narrowed back to int.
                    alarm.setSnoozeCount((int) timeRange.getEndTime());
                } else if (templateId == 25) {
                	//时刻
                    final Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(alarm.getBaseTime());
                    // The stored start is milliseconds since midnight split back into hour and
                    // minute: 52500000 gives hour 14 and minute 35. Only those two fields change,
                    // so the base time keeps its date, seconds and milliseconds.
                    final int hour = (int) (timeRange.getStartTime() / 3600000L);
                    final int minute = (int) ((timeRange.getStartTime() - 3600000L * hour) / 60000L);
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minute);
                    alarm.setBaseTime(calendar.getTimeInMillis());
                } else {
                	//时刻+interval
                    final Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(alarm.getBaseTime());
                    // Same hour and minute split as for template 25.
                    final int hour = (int) (timeRange.getStartTime() / 3600000L);
                    final int minute = (int) ((timeRange.getStartTime() - 3600000L * hour) / 60000L);
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minute);
                    alarm.setBaseTime(calendar.getTimeInMillis());
                    // For the other templates the end time holds the interval, which is restored
                    // into the alarm's interval.
                    alarm.setInterval(timeRange.getEndTime());
                }
            }
        }
    }

    /**
     * 保存响铃的一些配置选项
     */
    public static void saveTimeToSettings(AlarmClock alarm, Context ctx) {

        final int templateId = alarm.getTemplateId();
        if (isSpecialType(templateId)) {
            final RepeatDao weekDao = DaoFactory.createWeekDao(ctx);
            if (templateId == 11) {
                final TimeRange timeRange = new TimeRange();
                timeRange.setStartTime(alarm.getNextClock());
                // The int snooze count is widened into the end time field, which
                // applyTimeFromSettings narrows again.
                timeRange.setEndTime(alarm.getSnoozeCount());
                timeRange.setType(templateId);
                weekDao.add(timeRange);
            } else if (templateId == 25) {
                final TimeRange timeRange = new TimeRange();
                // Only the time of day is stored and the end field keeps its TimeRange default,
                // matching applyTimeFromSettings, which reads only the start for template 25.
                timeRange.setStartTime(toTimeOfDayMillis(alarm.getBaseTime()));
                timeRange.setType(templateId);
                weekDao.add(timeRange);
            } else {
                final TimeRange timeRange = new TimeRange();
                timeRange.setStartTime(toTimeOfDayMillis(alarm.getBaseTime()));
                timeRange.setEndTime(alarm.getInterval());
                timeRange.setType(templateId);
                weekDao.add(timeRange);
            }
        }
    }
}
