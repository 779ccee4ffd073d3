/*
 * Computes month-grid anchor dates: getMonthStart builds the first of a zero-based month at hour
 * 12, getWeekStart steps back from it to the chosen week-start weekday, and clampDay limits a day
 * to the month's length.
 */
package com.torvonix.android.calendartable.util;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class CalendarUtils {

    public static synchronized Calendar getWeekStart(int year, int month, int weekStarts) {
        final GregorianCalendar weekStart = CalendarUtils.getMonthStart(year, month);
        weekStart.setFirstDayOfWeek(weekStarts);
        weekStart.getTimeInMillis();
        // E.g. a Wednesday 1st with weekStarts Sunday moves back three days to the Sunday before
        // it.
        if (weekStart.get(Calendar.DAY_OF_WEEK) != weekStarts) {
            weekStart.add(Calendar.DATE, -1);
            weekStart.set(Calendar.DAY_OF_WEEK, weekStarts);
            weekStart.getTimeInMillis();
        }
        return weekStart;
    }


    public static GregorianCalendar getMonthStart(int year, int month) {
        final GregorianCalendar monthStart = new GregorianCalendar();
        monthStart.set(Calendar.YEAR, year);
        monthStart.set(Calendar.MONTH, month);
        monthStart.set(Calendar.DAY_OF_MONTH, 1);
        CalendarUtils.setToNoon(monthStart);
        return monthStart;
    }

    public static void setToNoon(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.getTimeInMillis();
    }


    public static int clampDay(int year, int month, int day) {
        // Days of 0 or less become 1; larger days are capped at LunarCalendar.daysInMonth for the
        // one-based month.
        if (day <= 0) {
            day = 1;
        } else {
            final int max = LunarCalendar.daysInMonth(year, month + 1);
            if (day > max) {
                day = max;
            }
        }
        return day;
    }
}
