/*
 * Stores a repeat rule with an id fixed at construction plus a count, a day of week, an interval,
 * flags and a label. The id alone defines equality and hash, so two rules with the same id count
 * as one rule whatever their other fields hold.
 */
package com.torvonix.android.zdclock.model;

import java.io.Serializable;

public final class RepeatRule implements Serializable {

    private int id;

    private int count;

    private int dayOfWeek;

    private int interval;

    private int flags = 0;

    private String label;

    public RepeatRule(int id) {
        this.id = id;
    }

    public final String getLabel() {
        return label;
    }

    public final void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final int getId() {
        return id;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }

    public final int getDayOfWeek() {
        return dayOfWeek;
    }

    public final void setInterval(int interval) {
        this.interval = interval;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final int getInterval() {
        return interval;
    }

    @Override
    public final boolean equals(Object o) {
        if (o != null && o instanceof RepeatRule) {
            // A null or non-RepeatRule argument is never equal.
            return id == ((RepeatRule) o).id;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Returning the id as the hash keeps hashCode consistent with equals.
        return id;
    }
}
