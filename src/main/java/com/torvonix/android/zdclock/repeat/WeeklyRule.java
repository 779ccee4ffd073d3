/*
 * Builds the text and next ring time for a schedule on chosen weekdays, with times holding
 * Calendar weekday numbers 1 (Sunday) to 7. describe names workdays, every day, or a comma list of
 * day names, followed by the ring time. nextOccurrence compares the current weekday and time with
 * the selected days and moves forward by whole days to the next one. After the last selected day
 * it wraps to the first selected day of the following week.
 */
package com.torvonix.android.zdclock.repeat;

import android.content.Context;

import com.torvonix.android.common.util.TimeUtils;
import com.torvonix.android.zdclock.alarm.ClockSchedule;
import com.torvonix.android.zdclock.alarm.InvalidLoopGapException;
import com.torvonix.android.zdclock.logic.ResourceIds2;
import com.torvonix.android.zdclock.settings.PreferenceStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * times数据格式是1至7(1代表星期天, 2代表星期一...)
 */
public final class WeeklyRule extends BaseRepeatStrategy {

    @Override
    public String describe(Context context, ClockSchedule clockSchedule) {
        List<Long> times = clockSchedule.getTimes();

        StringBuilder sb = new StringBuilder();

        // Five days running from 2 to 6 are shown as workdays and seven days as every day; the
        // check looks only at size and end values.
        if (times.size() == 5 && times.get(0) == 2 && times.get(4) == 6) {
            sb.append(context.getString(ResourceIds2.repeat_workday));
        } else if (times.size() == 7) {
            sb.append(context.getString(ResourceIds2.repeat_everyday));
        } else {
            // The clone needs the list to be an ArrayList. Working on the copy keeps the reorder
            // below off the schedule's own list.
            List<Long> times_clone = (ArrayList<Long>) ((ArrayList<Long>) times).clone();
            if (PreferenceStore.getInstance(context).isAccountMatched()) {
                long firstLong = times_clone.get(0);
                if (firstLong == 1) {
                    // remove(Long) removes by value, not by index. Sunday (1) is moved to the end,
                    // so the list reads from Monday.
                    times_clone.remove(Long.valueOf(firstLong));
                    times_clone.add(Long.valueOf(firstLong));
                }
            }
            boolean first = true;
            for (Long time : times_clone) {
                if (first) {
                    first = false;
                } else {
                    sb.append(", ");
                }

                sb.append(TimeUtils.formatDayOfWeek(context, time.intValue()));
            }
            // The joined day names are wrapped in the weekly template before the time is appended.
            sb = new StringBuilder(context.getString(ResourceIds2.repeat_weekly, sb.toString()));
        }

        appendTime(sb, clockSchedule.getBaseTime());
        return sb.toString();
    }

    @Override
    public Long getPeriodValue(ClockSchedule clockSchedule) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(clockSchedule.getBaseTime());
        // Calendar numbering: 1 is Sunday, 7 is Saturday.
        return Long.valueOf(cal.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * 下次响铃时间：本周内之后最近的所选星期几，否则为下周的第一个所选星期几。
     */
    @Override
    public long nextOccurrence(ClockSchedule clockSchedule) throws InvalidLoopGapException {
        if (clockSchedule == null) {
            return 0L;
        }

        List<Long> times = clockSchedule.getTimes();
        requireNonEmpty(times);

        Calendar baseCal = Calendar.getInstance();
        baseCal.setTimeInMillis(clockSchedule.getBaseTime());
        int baseHour = baseCal.get(Calendar.HOUR_OF_DAY);
        int baseMinute = baseCal.get(Calendar.MINUTE);

        long now = clockSchedule.getStartTime();

        Calendar nowCal = Calendar.getInstance();
        nowCal.setTimeInMillis(now);
        int nowHour = nowCal.get(Calendar.HOUR_OF_DAY);
        int nowMinute = nowCal.get(Calendar.MINUTE);
        int nowDay = nowCal.get(Calendar.DAY_OF_WEEK);

        // The last element is taken as the final selected day of the week.
        long lastTime = times.get(times.size() - 1);

        // 当前时间与闹钟设置时分对比
        int baseNowTime = TimeUtils.compareTime(nowHour, nowMinute, baseHour, baseMinute);

        // Example: with times [2, 4] on Saturday (7), 7 > 4, so the jump is (2 + 7 - 7) = 2 days,
        // landing on Monday. On the last day itself, a compare result of 0 or 1 also wraps.
        if (nowDay > lastTime || nowDay == lastTime && baseNowTime <= 1) {
            long movedBaseTime = nowCal.getTimeInMillis();
            nowCal.setTimeInMillis(movedBaseTime + ((Long) times.get(0) + (7 - nowDay)) * 24 * 3600 * 1000);
        } else {
            // For a later selected day the jump is the difference in days, e.g. Monday (2) to
            // Wednesday (4) is 2 days; the first match ends the loop.
            for (Long dayIter : times) {
                if (dayIter == nowDay) {
                    // Today ends the search only when comparing base against now gives 0, which
                    // keeps today's date; otherwise later days are tried.
                    if (TimeUtils.compareTime(baseHour, baseMinute, nowHour, nowMinute) == 0) {
                        break;
                    }
                } else if (dayIter > nowDay) {
                    long movedBaseTime = nowCal.getTimeInMillis();
                    nowCal.setTimeInMillis(movedBaseTime + (dayIter - nowDay) * 24 * 3600 * 1000);
                    break;
                }
            }
        }

        // The base hour and minute are written last, so only the date of the shifted calendar
        // carries over.
        nowCal.clear(Calendar.MILLISECOND);
        nowCal.clear(Calendar.SECOND);
        nowCal.set(Calendar.HOUR_OF_DAY, baseHour);
        nowCal.set(Calendar.MINUTE, baseMinute);

        return nowCal.getTimeInMillis();
    }

}
