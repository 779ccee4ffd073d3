package com.torvonix.android.pad.zdclock.ui.alarm;

import android.content.Context;

import com.torvonix.android.zdclock.model.Clock;

import java.util.List;

/**
 * One alarm presentation strategy, invoked once per group of clocks sharing the same alarm style.
 */
public interface IAlarmStyle {

	/**
	 * 执行报时动作
	 *
	 * @param context
	 * @param nextAlarmTime
	 * @param clockList
	 */
	void invoke(Context context, long nextAlarmTime, List<Clock> clockList);
}
