package com.torvonix.android.zdclock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torvonix.android.zdclock.logic.IClockLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.Clock;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAlarmReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		// A missing extra gives 0, which is passed on unchanged as the lookup time.
		long time = intent.getLongExtra("com.torvonix.android.zdclock.NextAlarmTime", 0);
		IClockLogic clockLogic = LogicFactory.getClockLogic(context);
		List<Clock> clocks = clockLogic.getClockListByNextAlarmTime(time);
		if (clocks != null && !clocks.isEmpty()) {
			// Clocks are consumed, and the next alarm re-armed, before the subclass sees them.
			// Because onReceive is final, subclasses cannot skip this step.
			consumeAlarms(clockLogic, clocks);
			Log.i("ZDClock", "receive " + clocks.get(0).toString());
			onAlarmReceived(context, time, clocks);
		}
	}

	/**
	 * Page clocks (style 0) are finished by the alarm screen; the others (the strike sound) are
	 * finished here, which moves them on and re-arms the next alarm. With none, only re-arms.
	 */
	private static void consumeAlarms(IClockLogic clockLogic, List<Clock> clocks) {
		List<Clock> others = new ArrayList<Clock>();
		for (Clock clock : clocks) {
			if (clock.getAlarmStyle() != 0) {
				others.add(clock);
			}
		}
		if (others.isEmpty()) {
			clockLogic.schedule();
		} else {
			clockLogic.finishClock(others);
		}
	}

	/**
	 * Called only with a non-empty list, all sharing the fired time.
	 */
	protected abstract void onAlarmReceived(Context context, long time, List<Clock> clocks);

}
