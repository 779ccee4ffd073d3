/*
 * Receives alarm broadcasts through the base receiver and passes the trigger value and schedule
 * list, unchanged, to AlarmDispatcher.dispatch.
 */
package com.torvonix.android.pad.zdclock.receiver;

import android.content.Context;

import com.torvonix.android.pad.zdclock.ui.alarm.AlarmDispatcher;
import com.torvonix.android.zdclock.receiver.BaseAlarmReceiver;

import java.util.List;

public class AlarmReceiver extends BaseAlarmReceiver {

    @Override
    protected final void onAlarmReceived(Context context, long triggerSchedule, List schedules) {
        AlarmDispatcher.dispatch(context, triggerSchedule, schedules);
    }
}
