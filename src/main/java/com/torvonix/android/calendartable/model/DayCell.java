/*
 * Mutable holder for one grid day: its position, date, lunar date, festival strings and a bit-flag
 * set. Flags are combined with OR and tested with AND, so several marks coexist on one cell. clone
 * copies the date and lunar objects, so the copy shares neither with the original.
 */
package com.torvonix.android.calendartable.model;

import com.torvonix.android.calendartable.util.LunarDate;

import java.util.Calendar;

public final class DayCell implements Cloneable {

    public int row;
    public int column;
    public Calendar date;
    public LunarDate lunar;
    public String lunarFestival;
    public String lunarMinorFestival;
    public String solarFestival;
    public String minorFestival;
    public String solarTerm;
    public int flags;

    public final void clearFlags() {
        flags = 0;
    }

    public final boolean hasFlag(int flag) {
        return (flags & flag) > 0;
    }

    public final void addFlag(int flag) {
        flags |= flag;
    }

    public final void removeFlag(int flag) {
        flags &= ~flag;
    }

    @Override
    public final Object clone() {
        try {
            DayCell result = (DayCell) super.clone();
            result.date = (Calendar) date.clone();
            result.lunar = (LunarDate) lunar.clone();
            return result;
        } catch (CloneNotSupportedException e) {
            // Will never happen
            throw new AssertionError(e);
        }
    }
}
