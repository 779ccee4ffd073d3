/*
 * Static date helpers for building month tables: locating the first cell of a month grid, weekday
 * and weekend tests, same-week and same-month checks, leap-year rules and day clamping. Dates
 * built here are set to noon with their fields recomputed before they are returned.
 */
package com.torvonix.android.calendartable.util;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimeUtils {
   public static final long MILLIS_PER_DAY = 24L * 60L * 60L * 1000L;

    /**
     * Starts from noon on the first of the month; if that day is not the chosen first weekday it
     * moves back into the week, e.g. a month starting on a Wednesday with Monday first yields the
     * Monday two days earlier. The month is 0-based.
     */
    public synchronized static Calendar getFirstDayOfTable(int year, int month, int firstDayOfWeek) {
        final GregorianCalendar fisrtOfMonth = getCleanCalendar(year, month, 1);
        fisrtOfMonth.setFirstDayOfWeek(firstDayOfWeek);
        fisrtOfMonth.getTimeInMillis();
        if (fisrtOfMonth.get(Calendar.DAY_OF_WEEK) != firstDayOfWeek) {
            fisrtOfMonth.add(Calendar.DATE, -1);
            fisrtOfMonth.set(Calendar.DAY_OF_WEEK, firstDayOfWeek);
            fisrtOfMonth.getTimeInMillis();
        }
        return fisrtOfMonth;
    }

    public static boolean isWeekend(int dayOfWeek) {
        return dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY;
    }
    
    /**
     * True only for Monday through Friday.
     */
    public static boolean isWeekday(int dayOfWeek) {
        return dayOfWeek < Calendar.SATURDAY && dayOfWeek > Calendar.SUNDAY;
    }

    public static boolean isWeekend(Calendar date) {
        return isWeekend(date.get(Calendar.DAY_OF_WEEK));
    }

    public static boolean isWeekday(Calendar date) {
        return isWeekday(date.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * Week numbers follow each calendar's own first-day-of-week setting.
     */
    public static boolean inSameWeek(Calendar d1, Calendar d2) {
        return d1.get(Calendar.YEAR) == d2.get(Calendar.YEAR)
                && d1.get(Calendar.WEEK_OF_YEAR) == d2.get(Calendar.WEEK_OF_YEAR);
    }

    public static boolean inSameMonth(Calendar d1, Calendar d2) {
        return d1.get(Calendar.YEAR) == d2.get(Calendar.YEAR)
                && d1.get(Calendar.MONTH) == d2.get(Calendar.MONTH);
    }

    /**
     * Gregorian rule: 2000 is a leap year, 1900 is not.
     */
    public static boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    public static int getMaxDaysOfYear(int year) {
        return isLeapYear(year) ? 366 : 365;
    }

    public static GregorianCalendar getCleanCalendar(int year, int month, int date) {
        GregorianCalendar c = new GregorianCalendar();
        cleanUp(c, year, month, date);
        return c;
    }

    // sets the hour to noon and forces recomputation of the fields
    public static void cleanUp(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.getTimeInMillis();
    }

    public static void cleanUp(Calendar c, int year, int month, int date) {
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DATE, date);
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.getTimeInMillis();
    }

    /**
     * Takes a 0-based month and adds 1 for the lunar calendar helper.
     */
    public static int maxDaysInMonth(int year, int month) {

        return ChineseCalendar.daysInGregorianMonth(year, month + 1);
    }

    /**
     * Clamps the day into the month, e.g. day 31 in February 2015 becomes 28 and day 0 becomes 1.
     */
    public static int properDayInMonth(int year, int month, int day) {
        if (day < 1) {
            day = 1;
        } else {
            int max = maxDaysInMonth(year, month);
            if (day > max) {
                day = max;
            }
        }
        return day;
    }
}
