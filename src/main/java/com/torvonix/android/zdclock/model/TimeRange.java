/*
 * Plain holder for a typed span between a start time and an end time; nothing here checks that the
 * start comes before the end or gives the type a meaning.
 */
package com.torvonix.android.zdclock.model;

public final class TimeRange {

    private int type;

    private long startTime;

    private long endTime;

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }
    
    public final long getStartTime() {
        return startTime;
    }
    
    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }
    
    public final long getEndTime() {
        return endTime;
    }
}
