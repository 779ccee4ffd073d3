/*
 * Small static helpers for alarm time lists: formatting the next trigger, and converting a list to
 * and from comma-separated text.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.content.Context;

import com.torvonix.android.zdclock.model.AlarmClock;
import com.torvonix.android.zdclock.util.TimeFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TimeListUtils {
    public static String formatNextAlarm(Context context, AlarmClock clock) {
        long triggerTime;
        // With no clock the value is 0. Otherwise the first stored time is multiplied by 1000,
        // treating it as seconds. With no times, the value is nextClock minus initTime.
        if (clock == null) {
            triggerTime = 0L;
        } else {
            List<Long> times = clock.getTimes();
            if (times == null || times.isEmpty()) {
                triggerTime = clock.getNextClock() - clock.getInitTime();
            } else {
                triggerTime = times.get(0) * 1000L;
            }
        }
        return TimeFormatter.format(context, triggerTime, -1);
    }

    /**
     * Returns null for null or "". Otherwise the values are returned sorted ascending, so "300,60"
     * gives [60, 300]. Long.valueOf throws NumberFormatException on any token it cannot read,
     * including " 60" with a space.
     */
    public static List<Long> parseTimes(String timesStr) {
        List<Long> times = null;
        if (timesStr != null && !timesStr.equals("")) {
            String[] strArray = timesStr.split(",");
            times = new ArrayList<Long>(strArray.length);
            for (String s : strArray) {
                times.add(Long.valueOf(s));
            }
            sortTimes(times);
            return times;
        }
        return times;
    }

    public static void sortTimes(List<Long> times) {
        if (times != null) {
            Collections.sort(times);
        }
    }

    /**
     * Joins the list in its given order with commas, as in [60, 300] to "60,300". It does not
     * sort. An empty list gives "", which parseTimes turns back into null rather than an empty
     * list.
     */
    public static String joinTimes(List<Long> times) {
        if (times == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;
        for (Long time : times) {
            if (isFirst) {
                isFirst = false;
            } else {
                sb.append(",");
            }
            sb.append(time);
        }
        return sb.toString();
    }
}
