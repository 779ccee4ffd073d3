package com.torvonix.android.zdclock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torvonix.android.zdclock.logic.AlarmLogic;
import com.torvonix.android.zdclock.logic.impl.ServiceProvider;
import com.torvonix.android.zdclock.model.AlarmClock;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAlarmReceiver extends BroadcastReceiver {

	@SuppressWarnings("unchecked")
	@Override
	public final void onReceive(Context context, Intent intent) {
		long time = intent.getLongExtra("com.torvonix.android.zdclock.NextAlarmTime", 0);
		AlarmLogic clockLogic = ServiceProvider.getClockRepository(context);
		List<AlarmClock> clocks = (ArrayList<AlarmClock>) clockLogic.listClocksOn(time);
		if (clocks != null && !clocks.isEmpty()) {
			clockLogic.consumeAlarms(clocks);
			Log.i("ZDClock", "receive " + clocks.get(0).toString());
			onAlarmReceived(context, time, clocks);
		}
	}

	protected abstract void onAlarmReceived(Context context, long time, List<AlarmClock> clocks);

}
