package com.torvonix.android.pad.zdclock.ui.view;

import android.os.Handler;
import android.os.Message;

import java.util.Date;

/**
 * Each tick shows the current time and queues the next one while the timer runs.
 */
final class TimerHandlerCallback implements Handler.Callback {
	final TimerView view;

	TimerHandlerCallback(TimerView view) {
		this.view = view;
	}

	@Override
	public boolean handleMessage(Message message) {
		// The time is read at each tick, so a late message shows the current time and no error
		// builds up.
		this.view.setText(this.view.timeFormat.format(new Date()));
		TimerView.scheduleNextTick(this.view);
		// Returning true marks the message handled, so the Handler's own handleMessage is not
		// called.
		return true;
	}
}
