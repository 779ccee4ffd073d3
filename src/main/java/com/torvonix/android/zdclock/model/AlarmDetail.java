/*
 * Extends AlarmClock with five fields of its own: a start time, an end time, a repeat count, a
 * priority and a last-modified stamp, each held in its own accessor pair. copyFrom pulls the
 * inherited alarm state from any AlarmClock through its setters and seeds lastModified from the
 * source's init time.
 */
package com.torvonix.android.zdclock.model;

public final class AlarmDetail extends AlarmClock {
    private long startTime;
    private long endTime;
    private int repeatCount;
    private int priority;
    private long lastModified;

    /**
     * Returns the startTime field, which only setStartTime2 writes; copyFrom leaves it untouched.
     */
    public final long removeBackgroundEntries() {
        return startTime;
    }

    /**
     * Returns endTime, written only by setEndTime.
     */
    public final long buildDataString() {
        return endTime;
    }

    public final int getRepeatCount() {
        return repeatCount;
    }

    public final int getPriority() {
        return priority;
    }

    public final long getLastModified() {
        return lastModified;
    }

    @Override
    public final void copyFrom(AlarmClock c) {
        if (c != null) {
            setId(c.getId());
            setStartTime(c.getStartTime());
            setInitTime(c.getInitTime());
            setNextClock(c.getNextClock());
            setEnabled(c.isEnabled());
            setExtraText(c.getExtraText());
            setRepeatFlag(c.getRepeatFlag());
            setRepeatType(c.getRepeatType());
            setRepeatDays(c.getRepeatDays());
            setVibrate(c.isVibrate());
            setNote(c.getNote());
            setSortKey(c.getSortIndex());
            setTemplateId(c.getTemplateId());
            setAlarmDetail(c.getAlarmDetail());
            setSoundEnabled(c.isSoundEnabled());
            
            // lastModified takes the source's init time, not a modification stamp, so call
            // setLastModified afterwards when another value is wanted.
            lastModified = c.getInitTime();
            
            setExtra(c.getExtra());
            setTitle(c.getTitle());
            setSnoozed(c.isSnoozed());
            setIconUrl(c.getIconUrl());
            setUid(c.getUid());
            setUpdateTime(c.getUpdateTime());
            setStatus(c.getStatus());
        }
    }

    /**
     * Stores repeatCount, which getRepeatCount reads back.
     */
    public final void isLunarLoopType(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final void setStartTime2(long startTime) {
        this.startTime = startTime;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

}
