/*
 * Finds the next ring on one of a list of days of the month and builds its display text, in the
 * solar calendar or, when the schedule has a label, in the lunar calendar. nextOccurrence first
 * decides whether the current month still has a reminder day ahead. If not, it moves to the first
 * listed day of the next month; otherwise it walks the days list until one lies after now. Days
 * beyond a month's length are clamped to its last day by the two helpers. In lunar mode the chosen
 * lunar year, month and day are held apart and converted to a solar date only at the end.
 */
package com.torvonix.android.zdclock.repeat;

import android.content.Context;

import com.torvonix.android.common.util.TimeUtils;
import com.torvonix.android.zdclock.alarm.ClockSchedule;
import com.torvonix.android.zdclock.alarm.InvalidLoopGapException;
import com.torvonix.android.zdclock.logic.ResourceIds2;
import com.torvonix.android.zdclock.util.PhoneStateUtil;
import com.torvonix.security.CalendarDateUtils;
import com.torvonix.security.CalendarUtils;

import java.util.Calendar;
import java.util.List;

/**
 * 每月重复规则，每月某几日重复
 */
public final class MonthlyDayRule extends BaseRepeatStrategy {

    // 农历：将日期限制在该月的天数以内
    private static void clampDayToMonth(Calendar calendar, int day) {
        // The calendar's YEAR and MONTH are read as a lunar year and a 0-based lunar month; the +1
        // gives the month number the length lookup takes. A day 30 in a 29-day lunar month becomes
        // 29.
        int maxDayOfTargetMonth = CalendarUtils.getLunarMonthDays(calendar.get(calendar.YEAR), calendar.get(calendar.MONTH) + 1);
        calendar.set(calendar.DAY_OF_MONTH, day > maxDayOfTargetMonth ? maxDayOfTargetMonth : day);
    }

    // 公历：将日期限制在该月的天数以内
    private static void clampDayToMaxDays(Calendar calendar, int day) {
        // The calendar's month must already be the target month, because the maximum is read from
        // it: day 31 in a 30-day April sets the 30th.
        int maximum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (day > maximum) {
            calendar.set(Calendar.DAY_OF_MONTH, maximum);
        } else {
            calendar.set(Calendar.DAY_OF_MONTH, day);
        }
    }

    @Override
    public String describe(Context context, ClockSchedule clockSchedule) {

        StringBuilder sb = new StringBuilder();

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(clockSchedule.getBaseTime());
        List<Long> days = clockSchedule.getTimes();

        // 每月重复界面按农历显示
        String day = "";
        if (PhoneStateUtil.isNotEmpty(clockSchedule.getLabel())) {
            // Only the first listed day appears in the text.
            day = CalendarDateUtils.formatLunarDay(context, days.get(0).intValue());
        } else {
            day = TimeUtils.formatDayOfMonth(context, days.get(0).intValue());
        }
        sb.append(context.getString(ResourceIds2.repeat_monthly, day));
        appendTime(sb, clockSchedule.getBaseTime());

        return sb.toString();
    }

    @Override
    public Long getPeriodValue(ClockSchedule clockSchedule) {
        String label = clockSchedule.getLabel();
        // With a label the value is index 1 of the parsed lunar label; otherwise it is the solar
        // day of month of the base time.
        if (PhoneStateUtil.isNotEmpty(label)) {
            int[] date = CalendarDateUtils.parseLunarDate(label);
            return Long.valueOf(date[1]);
        } else {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(clockSchedule.getBaseTime());
            return Long.valueOf(cal.get(Calendar.DATE));
        }
    }

    @Override
    public long nextOccurrence(ClockSchedule clockSchedule) throws InvalidLoopGapException {
        if (clockSchedule == null) {
            return 0L;
        }

        List<Long> days = clockSchedule.getTimes();
        String label = clockSchedule.getLabel();
        // The list is read by index 0 and size - 1 below, so it is checked first.
        requireNonEmpty(days);

        Calendar baseCal = Calendar.getInstance();
        baseCal.setTimeInMillis(clockSchedule.getBaseTime());
        int baseHour = baseCal.get(Calendar.HOUR_OF_DAY);
        int baseMinute = baseCal.get(Calendar.MINUTE);

        long now = clockSchedule.getStartTime();

        Calendar nowCal = Calendar.getInstance();
        nowCal.setTimeInMillis(now);

        int nowMonth = nowCal.get(Calendar.MONTH);
        int nowDay = nowCal.get(Calendar.DAY_OF_MONTH);
        int nowMinute = nowCal.get(Calendar.MINUTE);
        int nowHour = nowCal.get(Calendar.HOUR_OF_DAY);
        int nowYear = nowCal.get(Calendar.YEAR);

        // The last list element is taken as the month's final reminder day, capped by this month's
        // length: with days [10, 31] in a 28-day February the cap stays 28.
        int maxDayOfMonth = nowCal.getActualMaximum(nowCal.DAY_OF_MONTH);
        if (days.get(days.size() - 1) <= maxDayOfMonth) {
            maxDayOfMonth = days.get(days.size() - 1).intValue();
        }
        int firstDay = days.get(0).intValue();
        //如果是农历
        if (label != null && !label.equals("")) {
            //取当前时间对应的农历年月日
            int[] days2 = CalendarDateUtils.toLunarDate(clockSchedule.getStartTime());
            // Index 0 to 2 are year, 0-based month and day, as the later +1 on the month shows.
            // They replace the solar values, so the comparisons below run in lunar terms.
            nowYear = days2[0];
            nowMonth = days2[1];
            nowDay = days2[2];
            //处理这个月使用阳历不足农历情况
            int dayMaximum = CalendarUtils.getLunarMonthDays(nowYear, nowMonth + 1);
            maxDayOfMonth = maxDayOfMonth <= dayMaximum ? maxDayOfMonth : dayMaximum;
            // Both the cap and today's day are clamped to the current lunar month's length.
            nowDay = nowDay > dayMaximum ? dayMaximum : nowDay;
        }
        int lunarYear = nowYear;
        int lunarMonth = nowMonth;
        int lunarDay = firstDay;
        // nextCal starts from the current clock time, with the base hour and minute. Its day is
        // set to 1 so that later month changes cannot overflow from a high day.
        Calendar nextCal = Calendar.getInstance();
        nextCal.clear(Calendar.SECOND);
        nextCal.clear(Calendar.MILLISECOND);
        nextCal.set(Calendar.HOUR_OF_DAY, baseHour);
        nextCal.set(Calendar.MINUTE, baseMinute);
        nextCal.set(Calendar.DAY_OF_MONTH, 1);
        //当前时间与闹钟设置时分对比
        int nowBaseTime = TimeUtils.compareTime(nowHour, nowMinute, baseHour, baseMinute);

        //如果当前日期已超过本月最后一个提醒日期，则取下个月
        if (nowDay > maxDayOfMonth || (nowDay == maxDayOfMonth && nowBaseTime <= 1)) {
            // December (month 11) rolls over to January of the following year.
            if (nowMonth == 11) {
                // 当前月份为12月开始新的一年
                nowYear += 1;
                nextCal.set(Calendar.YEAR, nowYear);
                nextCal.set(Calendar.MONTH, 0);
            } else {
                nextCal.set(Calendar.YEAR, nowYear);
                nextCal.set(Calendar.MONTH, nowMonth + 1);
            }
            //如果是农历
            if (label != null && !label.equals("")) {
                // In this branch only the lunar year and month are recorded; lunarDay keeps
                // firstDay.
                lunarYear = nextCal.get(Calendar.YEAR);
                lunarMonth = nextCal.get(Calendar.MONTH);
                clampDayToMonth(nextCal, firstDay);
            } else {
                clampDayToMaxDays(nextCal, firstDay);
            }
        } else {
            nextCal.set(Calendar.YEAR, nowYear);
            nextCal.set(Calendar.MONTH, nowMonth);
            nextCal.set(Calendar.DAY_OF_MONTH, 1);

            // Days are tried in list order and the first one after now ends the loop. If none is
            // later, nextCal keeps the last day tried.
            for (long day : days) {
                // 处理农历的时候特殊处理
                if (label != null && !label.equals("")) {
                    // Lunar dates are written into solar calendar fields and compared with a lunar
                    // "now" built the same way, so both sides share one ordering. Only lunarDay
                    // survives to the final conversion.
                    nextCal.set(Calendar.YEAR, lunarYear);
                    nextCal.set(Calendar.MONTH, lunarMonth);
                    nextCal.set(Calendar.DAY_OF_MONTH, 1);
                    lunarDay = (int) day;
                    clampDayToMonth(nextCal, (int) day);
                    int[] nowDays = CalendarDateUtils.toLunarDate(now);
                    nowYear = nowDays[0];
                    nowMonth = nowDays[1];
                    nowDay = nowDays[2];
                    Calendar c = Calendar.getInstance();
                    c.clear(Calendar.SECOND);
                    c.clear(Calendar.MILLISECOND);
                    c.set(Calendar.YEAR, nowYear);
                    c.set(Calendar.MONTH, nowMonth);
                    c.set(Calendar.DAY_OF_MONTH, nowDay);
                    c.set(Calendar.HOUR_OF_DAY, nowHour);
                    c.set(Calendar.MINUTE, nowMinute);
                    long nowTime = c.getTimeInMillis();
                    if (nextCal.getTimeInMillis() > nowTime) {
                        break;
                    }
                } else {
                    // Solar days are clamped to the month and compared with now directly.
                    clampDayToMaxDays(nextCal, (int) day);
                    if (nextCal.getTimeInMillis() > now) {
                        break;
                    }
                }
            }
        }

        // 根据原来的农历算出下一个农历
        if (label != null && !label.equals("")) {
            // The lunar year/month/day chosen above are kept separately; converting them gives
            // the real solar date.
            int lunarMaxDay = CalendarUtils.getLunarMonthDays(lunarYear, lunarMonth + 1);
            //取出农历年月日，再转换为公历时间
            nextCal = CalendarDateUtils.lunarToSolar(lunarYear,
                    lunarMonth, lunarDay > lunarMaxDay ? lunarMaxDay : lunarDay);
            nextCal.set(Calendar.HOUR_OF_DAY, baseHour);
            nextCal.set(Calendar.MINUTE, baseMinute);
            return nextCal.getTimeInMillis();
        } else {
            return nextCal.getTimeInMillis();
        }
    }
}
