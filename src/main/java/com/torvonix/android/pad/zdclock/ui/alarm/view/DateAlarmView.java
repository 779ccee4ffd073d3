package com.torvonix.android.pad.zdclock.ui.alarm.view;

import android.content.Context;

import com.torvonix.android.zdclock.logic.impl.TimeListUtils;
import com.torvonix.android.zdclock.model.AlarmClock;

/**
 * Same buttons and layout as NoDelayAlarmView; only the title text differs.
 */
public final class DateAlarmView extends NoDelayAlarmView {
    
    /**
     * The title shows the next alarm as formatted by TimeListUtils, not the fixed time pattern
     * used by the parent class.
     */
    protected final String formatTime(Context context, AlarmClock alarmClock) {
        return TimeListUtils.formatNextAlarm(context, alarmClock);
    }

}
