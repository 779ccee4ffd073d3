/*
 * On any broadcast, re-arms timing: the strike feature's next hour is reset first, only when it is
 * enabled, then clock logic reschedules the clocks, and a log line marks completion.
 */
package com.torvonix.android.zdclock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torvonix.android.zdclock.logic.IClockLogic;
import com.torvonix.android.zdclock.logic.IStrikeLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;

public class ScheduleReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		IStrikeLogic sl = LogicFactory.getStrikeLogic(context);
		if (sl.isEnabled()) {
			sl.resetNextHour();
		}

		IClockLogic clockLogic = LogicFactory.getClockLogic(context);
		clockLogic.schedule();

		Log.i("ZDClock", "ScheduleReceiver finish...");
	}
}
