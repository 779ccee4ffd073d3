/*
 * Serializable value holder for one clock's repeat settings and its computed times. The scheduler
 * reads nextTime, interval and startTime, and writes startTime, nextTime and alarmTime back on a
 * copy. getTimes can rewrite the times list for week-of-month repeats.
 */
package com.torvonix.android.zdclock.alarm;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class ClockSchedule implements Serializable, Cloneable {

    /**
     * Trigger time the scheduler derives from nextTime and interval.
     */
    private long alarmTime;
    private long baseTime;
    /**
     * How far before nextTime the scheduler tries to fire the alarm.
     */
    private long interval;
    private String label;
    private long nextTime;
    private int repeatType;
    private long startTime;
    private int state;
    private long snoozeTime = 0;
    private List<Long> times;
    private String ringTonePath;

    public final long getAlarmTime() {
        return alarmTime;
    }

    public final long getBaseTime() {
        return baseTime;
    }

    public final long getInterval() {
        return interval;
    }

    public final String getLabel() {
        return label;
    }

    public final long getNextTime() {
        return nextTime;
    }

    public final int getRepeatType() {
        return repeatType;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final int getState() {
        return state;
    }

    public final long getSnoozeTime(){
        return this.snoozeTime;
    }

    public final void setSnoozeTime(long time){
        this.snoozeTime = time;
    }

    /**
     * For repeat type 12 with more than one entry, the list is cleared in place and refilled with
     * baseTime's week of the month, with 5 becoming 0, so any holder of the list sees the change.
     * Example: a base on a 2nd Monday gives [2], and one on a 5th Friday gives [0].
     */
    public final List<Long> getTimes() {
        // 按月内第几周重复的闹钟，只保留基准时间所在的周次，第4周以后记为0
        if(repeatType == 12 && times.size() > 1) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(baseTime);
            int weekInMonth = calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
            weekInMonth = weekInMonth > 4 ? 0 : weekInMonth;
            times.clear();
            times.add((long) weekInMonth);
        }

        return times;
    }

    public final void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }

    public final void setBaseTime(long baseTime) {
        this.baseTime = baseTime;
    }

    public final void setInterval(long interval) {
        this.interval = interval;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setNextTime(long nextTime) {
        this.nextTime = nextTime;
    }

    public final void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final void setTimes(List<Long> times) {
        this.times = times;
    }

    public final String getRingTonePath() {
        return ringTonePath;
    }

    public final void setRingTonePath(String ringTonePath) {
        this.ringTonePath = ringTonePath;
    }

    /**
     * Goes through getTimes, so the week-of-month rewrite runs first, and keeps the same list
     * object rather than a new one.
     */
    public ClockSchedule copy() {
        ClockSchedule clock = new ClockSchedule();
        clock.nextTime = nextTime;
        clock.baseTime = baseTime;
        clock.repeatType = repeatType;
        clock.startTime = startTime;
        clock.state = state;
        clock.alarmTime = alarmTime;
        clock.times = getTimes();
        clock.label = label;
        clock.interval = interval;
        clock.snoozeTime = snoozeTime;
        clock.ringTonePath = ringTonePath;
        return clock;
    }

    @Override
    public Object clone() {
        return copy();
    }
}
