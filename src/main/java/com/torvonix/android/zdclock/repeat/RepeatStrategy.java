/*
 * Sets out what each repeat rule provides: whether it repeats, a display text, an optional period
 * value, and the next alarm instant in milliseconds for a ClockSchedule.
 */
package com.torvonix.android.zdclock.repeat;

import android.content.Context;

import com.torvonix.android.zdclock.alarm.ClockSchedule;
import com.torvonix.android.zdclock.alarm.InvalidLoopGapException;
import com.torvonix.security.ApiException;

public interface RepeatStrategy {
	
    boolean isRepeating();
	String describe(Context context, ClockSchedule schedule);
    Long getPeriodValue(ClockSchedule schedule);
    long nextOccurrence(ClockSchedule schedule) throws ApiException, InvalidLoopGapException;
    
}
