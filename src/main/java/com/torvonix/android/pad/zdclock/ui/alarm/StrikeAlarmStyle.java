/*
 * Strike strategy that ignores the clock list and plays the strike sound for the next alarm time,
 * only when that time is positive.
 */
package com.torvonix.android.pad.zdclock.ui.alarm;

import android.content.Context;

import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.Clock;

import java.util.List;

public class StrikeAlarmStyle implements IAlarmStyle {
	
	public void invoke(Context context, long nextAlarmTime, List<Clock> clockList) {
		// 下一次报时时间大于0则播放报时声
		if (nextAlarmTime > 0) {
			LogicFactory.getMediaPlayLogic(context).playStrike(nextAlarmTime);
		}
	}
}
