package com.torvonix.android.pad.zdclock.ui.alarm.view;

import android.content.Context;

import com.torvonix.android.zdclock.logic.impl.ClockHelper;
import com.torvonix.android.zdclock.model.Clock;

/**
 * Same buttons and layout as NoDelayAlarmView; only the title text differs.
 */
public final class DateAlarmView extends NoDelayAlarmView {
    
    /**
     * The title shows the next alarm as formatted by ClockHelper (the countdown length), not the fixed time pattern
     * used by the parent class.
     */
    protected final String formatTime(Context context, Clock alarmClock) {
        return ClockHelper.getBackCountLen(context, alarmClock);
    }

}
