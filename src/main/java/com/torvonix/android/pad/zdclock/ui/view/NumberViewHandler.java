/*
 * Advances the number view one tick per message: while it is running, it redraws the numbers for
 * alarm time minus refresh interval, then calls start again.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.os.Handler;
import android.os.Message;

final class NumberViewHandler extends Handler {
	final NumberView view;

	NumberViewHandler(NumberView view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message message) {
		if (this.view.running) {
			this.view.showNumbers(this.view.alarmTime - this.view.refreshInterval, this.view.maxCount);
			this.view.start();
		}
	}
}
