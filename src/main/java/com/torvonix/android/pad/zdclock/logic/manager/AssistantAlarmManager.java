package com.torvonix.android.pad.zdclock.logic.manager;

import android.content.Context;

import com.torvonix.android.pad.zdclock.ui.alarm.AlarmDispatcher;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.Clock;

import java.util.ArrayList;
import java.util.List;

/**
 * Compensating alarms of AssistantAlarmReceiver: finds the clocks due at a time and rings one of
 * them through the same dispatcher as a regular alarm.
 */
public final class AssistantAlarmManager {

	/**
	 * One instance for the process, built on the first call.
	 */
	private static AssistantAlarmManager instance;
	private final Context context;

	private AssistantAlarmManager(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized so two first calls can't build two instances.
	 */
	public static synchronized AssistantAlarmManager getInstance(Context context) {
		if (instance == null) {
			// The application context, so no activity is held by the static instance.
			instance = new AssistantAlarmManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * The clocks whose next alarm is at exactly this time.
	 */
	public List<Clock> getClocks(long nextAlarmTime) {
		return LogicFactory.getClockLogic(context).getClockListByNextAlarmTime(nextAlarmTime);
	}

	/**
	 * Rings only this clock, at its own next alarm time, as a list of one.
	 */
	public void handleClock(Clock clock) {
		List<Clock> clocks = new ArrayList<Clock>();
		clocks.add(clock);
		AlarmDispatcher.dispatch(context, clock.getNextAlarmTime(), clocks);
	}
}
