/*
 * Countdown variant of the no-delay alarm info that keeps all no-delay behaviour but titles the
 * screen with the countdown length from ClockHelper.
 */
package com.torvonix.android.pad.zdclock.ui.alarm.info;

import android.content.Context;

import com.torvonix.android.zdclock.logic.impl.ClockHelper;
import com.torvonix.android.zdclock.model.Clock;

/**
 * 倒计时提醒内容的处理类
 */
public final class BackCountAlarmInfoImpl extends NoDelayAlarmInfoImpl {

	protected String getTitleString(Context ctx, Clock clock) {
		return ClockHelper.getBackCountLen(ctx, clock);
    }
}
