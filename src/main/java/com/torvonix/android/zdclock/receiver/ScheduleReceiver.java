package com.torvonix.android.zdclock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torvonix.android.zdclock.logic.AlarmLogic;
import com.torvonix.android.zdclock.logic.AlarmPlayer;
import com.torvonix.android.zdclock.logic.impl.ServiceProvider;

public class ScheduleReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AlarmPlayer sl = ServiceProvider.getWeatherService(context);
		if (sl.isRepeat()) {
			sl.stopPlayback();
		}

		AlarmLogic clockLogic = ServiceProvider.getClockRepository(context);
		clockLogic.scheduleNext();

		Log.i("ZDClock", "ScheduleReceiver finish...");
	}
}
