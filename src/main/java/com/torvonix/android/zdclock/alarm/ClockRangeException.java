/*
 * Reports a clock whose end time falls before its start, carrying both bounds.
 */
package com.torvonix.android.zdclock.alarm;

public final class ClockRangeException extends Exception {

    public final long maxTime;
    public final long minTime;

    public ClockRangeException(long minTime, long maxTime) {
        this.minTime = minTime;
        this.maxTime = maxTime;
    }
}
