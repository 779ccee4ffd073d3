/*
 * Builds the text and next ring time for a schedule that rings on one day in each of a list of
 * months, every year. It uses the solar calendar, or the lunar one when the schedule has a label.
 * times holds 0-based months, and the day comes from the base time or from the parsed lunar label.
 * nextOccurrence walks forward year by year through the listed months in order, clamping the day
 * to each month's length, until it finds a time after now. describe also reads a template id
 * through an AlarmClock cast, which picks between two text layouts.
 */
package com.torvonix.android.zdclock.repeat;

import android.content.Context;

import com.torvonix.android.common.CommonArrays;
import com.torvonix.android.common.util.TimeUtils;
import com.torvonix.android.zdclock.alarm.ClockSchedule;
import com.torvonix.android.zdclock.logic.ResourceIds2;
import com.torvonix.android.zdclock.model.AlarmClock;
import com.torvonix.android.zdclock.util.PhoneStateUtil;
import com.torvonix.security.CalendarDateUtils;
import com.torvonix.security.CalendarUtils;

import java.util.Calendar;
import java.util.List;

/**
 * 每年重复规则，每年某几个月重复
 */
public final class YearlyRule extends BaseRepeatStrategy {

    @Override
    public String describe(Context context, ClockSchedule clockSchedule) {
        List<Long> months = clockSchedule.getTimes();
        String label = clockSchedule.getLabel();
        boolean needTurnLunar = PhoneStateUtil.isNotEmpty(label);

        StringBuilder sb = new StringBuilder();

        // All twelve months from 0 to 11 are described as a monthly repeat that names only the
        // day.
        if (months != null && months.size() == 12 && months.get(0) == 0 && months.get(11) == 11) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(clockSchedule.getBaseTime());
            //每年重复界面按农历显示
            String day = "";
            String lable = clockSchedule.getLabel();
            if (PhoneStateUtil.isNotEmpty(lable)) {
                // Index 2 of the parsed label is the lunar day shown.
                int[] date = CalendarDateUtils.parseLunarDate(lable);
                day = CalendarDateUtils.formatLunarDay(context, date[2]);
            } else {
                day = TimeUtils.formatDayOfMonth(context, cal.get(Calendar.DAY_OF_MONTH));
            }
            sb.append(context.getString(ResourceIds2.repeat_monthly, day));
        } else {
            StringBuilder monthSb = new StringBuilder();
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(clockSchedule.getBaseTime());
            int days = 0;
            if (needTurnLunar) {
                days = CalendarDateUtils.parseLunarDate(label)[2];
            } else {
                days = cal.get(Calendar.DAY_OF_MONTH);
            }
            for (Long momth : months) {
                if (monthSb.length() > 0) {
                    monthSb.append(", ");
                }

                if (needTurnLunar) {
                    // The cast requires the schedule to be an AlarmClock. Template 19 lists month
                    // names only and places the day once in the surrounding text; otherwise each
                    // month carries its own day.
                    if (((AlarmClock) clockSchedule).getTemplateId() == 19) {
                        int monthIntValue = momth.intValue();
                        monthSb.append(context.getResources().getStringArray(CommonArrays.lunar_months)[monthIntValue]);
                    } else {
                        int monthIntValue = momth.intValue();
                        monthSb.append(context.getResources().getStringArray(CommonArrays.lunar_months)[monthIntValue]
                                + CalendarDateUtils.formatLunarDay(context, days));
                    }
                } else {
                    if (((AlarmClock) clockSchedule).getTemplateId() == 19) {
                        monthSb.append(TimeUtils.formatMonth(context, momth.intValue()));
                    } else {
                        monthSb.append(context.getString(ResourceIds2.month_day, TimeUtils.formatMonth(context, momth.intValue()), days));
                    }
                }
            }

            //每年重复界面按农历显示
            if (((AlarmClock) clockSchedule).getTemplateId() == 19) {
                if (needTurnLunar) {
                    String day = CalendarDateUtils.formatLunarDay(context, days);
                    sb.append(context.getString(ResourceIds2.yearly_lunar_template, day, monthSb));
                } else {
                    sb.append(context.getString(ResourceIds2.yearly_template, days, monthSb));
                }
            } else {
                sb.append(context.getString(ResourceIds2.repeat_yearly, monthSb));
            }
        }

        appendTime(sb, clockSchedule.getBaseTime());
        return sb.toString();
    }

    @Override
    public Long getPeriodValue(ClockSchedule clockSchedule) {
        String label = clockSchedule.getLabel();
        if (PhoneStateUtil.isNotEmpty(label)) {
            int[] date = CalendarDateUtils.parseLunarDate(label);
            // With a label this is index 1 of the parsed label; otherwise it is the base time's
            // 0-based Calendar month.
            return Long.valueOf(date[1]);
        } else {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(clockSchedule.getBaseTime());
            return Long.valueOf(cal.get(Calendar.MONTH));
        }
    }

    @Override
    public long nextOccurrence(ClockSchedule clockSchedule) {
        if (clockSchedule == null) {
            return 0L;
        }

        List<Long> times = clockSchedule.getTimes();
        // A missing or empty month list gives 0, the same as a null schedule.
        if (times == null || times.isEmpty()) {
            return 0L;
        }

        long now = clockSchedule.getStartTime();
        long baseTime = clockSchedule.getBaseTime();
        // nextTime starts at baseTime, so the solar path returns the base time unchanged while it
        // is still after now.
        long nextTime = baseTime;

        String label = clockSchedule.getLabel();

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(baseTime);
        int baseDay = cal.get(Calendar.DAY_OF_MONTH);
        int baseHour = cal.get(Calendar.HOUR_OF_DAY);
        int baseMinute = cal.get(Calendar.MINUTE);

        int baseTimeYear = cal.get(Calendar.YEAR);

        cal.clear(Calendar.MILLISECOND);

        // 如果设置的年份无效，使用当前的年份
        if (baseTimeYear <= 1000) {
            Calendar signCal = Calendar.getInstance();
            baseTimeYear = signCal.get(Calendar.YEAR);
            //处理农历
            if (label != null && !label.equals("")) {
                baseTimeYear = CalendarDateUtils.getLunarYear(signCal.getTimeInMillis());
            }
        }

        // 处理农历的情况
        if (label != null && !label.equals("")) {
            int[] days = CalendarDateUtils.parseLunarDate(label);
            int day = days[2];
            int year = CalendarDateUtils.getLunarYear(clockSchedule.getStartTime());
            // 从较早的年份开始查找
            if (year < baseTimeYear) {
                baseTimeYear = year;
            }
            do {
                for (long i : times) {
                    // 所有的月份判断一遍
                    int theDay = day;
                    // Months are 0-based: i + 1 goes to the length lookup and i unchanged to the
                    // conversion. A day 30 in a 29-day lunar month becomes 29.
                    int dayMaximum = CalendarUtils.getLunarMonthDays(baseTimeYear, (int) i + 1);
                    theDay = theDay > dayMaximum ? dayMaximum : theDay;
                    Calendar c = CalendarDateUtils.lunarToSolar(baseTimeYear, (int) i, theDay);
                    c.set(Calendar.HOUR_OF_DAY, baseHour);
                    c.set(Calendar.MINUTE, baseMinute);
                    c.clear(Calendar.MILLISECOND);
                    nextTime = c.getTimeInMillis();
                    // The break ends the month loop; the year still increments, but the do-while
                    // then stops because nextTime is after now.
                    if (nextTime > now) {
                        break;
                    }
                }
                baseTimeYear++;
            } while (nextTime <= now);
            return nextTime;
        }

        int targetMonth = 0;
        // 逐年遍历所选月份，找到第一个大于now的时间
        if (nextTime <= now) {
            while (nextTime <= now) {
                for (long month : times) {
                    targetMonth = (int) month;
                    // Day 1 is set first so getActualMaximum reads the target month without the
                    // base day rolling it over: base day 31 in a non-leap February gives a maximum
                    // of 28, then the 28th.
                    cal.set(baseTimeYear, targetMonth, 1, baseHour, baseMinute); // 多设置个分钟
                    int theDay = baseDay;

                    int dayMaximum = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

                    theDay = theDay > dayMaximum ? dayMaximum : theDay;
                    cal.set(Calendar.DAY_OF_MONTH, theDay);

                    nextTime = cal.getTimeInMillis();
                    if (nextTime > now) {
                        break;
                    }
                }
                // Each pass covers one year, and within it the first listed month after now wins.
                baseTimeYear++;
            }
        }
        return nextTime;
    }

}
