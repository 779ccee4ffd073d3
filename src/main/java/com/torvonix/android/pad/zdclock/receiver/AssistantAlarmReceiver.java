/*
 * Receives a broadcast carrying a next-alarm time and an alarm type. For type 0 it passes the
 * first non-null clock that the manager returns for that time to the manager's handleClock.
 */
package com.torvonix.android.pad.zdclock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torvonix.android.pad.zdclock.logic.manager.AssistantAlarmManager;
import com.torvonix.android.zdclock.model.Clock;

import java.util.List;

public class AssistantAlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		long nextAlarmTime = intent.getLongExtra("com.torvonix.android.zdclock.NextAlarmTime", 0);
		Log.i("compensatory", "Received nextAlarmTime:" + nextAlarmTime);
		// A missing type extra reads as -1 and falls through the switch, so nothing happens; a
		// missing time extra reads as 0.
		int alarmType = intent.getIntExtra("extra_key_assistant_alarm_type", -1);

		switch (alarmType) {
		case 0:
			compensateAlarm(nextAlarmTime, context);
			break;
		}
	}

	private static void compensateAlarm(long nextAlarmTime, Context context) {
		AssistantAlarmManager manager = AssistantAlarmManager.getInstance(context);
		List<Clock> oldAlarms = manager.getClocks(nextAlarmTime);
		// With no clocks for that time there is nothing to compensate.
		if (oldAlarms == null || oldAlarms.isEmpty()) {
			return;
		}
		for (Clock oldAlarm : oldAlarms) {
			if (oldAlarm == null) {
				continue;
			}
			
			manager = AssistantAlarmManager.getInstance(context.getApplicationContext());
            manager.handleClock(oldAlarm);
            // Only the first non-null alarm is handled
            break;
		}
	}
}
