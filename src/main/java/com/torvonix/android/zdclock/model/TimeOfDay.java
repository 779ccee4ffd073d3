/*
 * Holds an hour and a minute with an enabled flag; ordering and equality use only hour and minute,
 * and toMillis gives the offset from midnight.
 */
package com.torvonix.android.zdclock.model;

import com.torvonix.lib.base.util.FormatUtils;

/**
 * <p>
 * 一天中的某一时刻。
 * </p>
 */
public final class TimeOfDay implements Comparable<Object> {
    
    private int hour;
    private int minute;
    private boolean enabled;
    
    public TimeOfDay(int hour, int minute, boolean enabled) {
        this.hour = hour;
        this.minute = minute;
        this.enabled = enabled;
    }
    
    public final int getHour() {
        return hour;
    }
    
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    public final int getMinute() {
        return minute;
    }
    
    public final boolean isEnabled() {
        return enabled;
    }
    
    @Override
    public final int compareTo(Object another) {
        TimeOfDay time = (TimeOfDay) another;
        if (time == null) {
            return 1;
        }

        if (this.equals(time)) {
            return 0;
        }
        
        if (hour > time.hour) {
            return 1;
        }
        
        if (hour == time.hour && minute > time.minute) {
            return 1;
        }
        
        return -1;
    }
    
    public final long toMillis() {
        // The long literals keep the products in long arithmetic; 7:30 gives 7 × 3,600,000 + 30 ×
        // 60,000 = 27,000,000.
        return hour * 3600000L + minute * 60000L;
    }
    
    @Override
    public final boolean equals(Object object) {
        if (object != null && object instanceof TimeOfDay) {
            TimeOfDay t2 = (TimeOfDay) object;
            return hour == t2.hour && minute == t2.minute;
        }
        return false;
    }
    
    @Override
    public final String toString() {
        return FormatUtils.formatTimeUnit(hour) + ":" + FormatUtils.formatTimeUnit(minute);
    }
    
}
