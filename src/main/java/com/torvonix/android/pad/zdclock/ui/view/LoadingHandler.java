/*
 * Drives the loading toast loop: while the owner is loading, each message re-shows the toast and
 * schedules the next one; otherwise the owner hides itself.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.os.Handler;
import android.os.Message;

final class LoadingHandler extends Handler {
	final LoadingIndicator owner;

	LoadingHandler(LoadingIndicator owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message message) {
		if (this.owner.loading) {
			this.owner.toast.show();
			this.owner.scheduleUpdate();
		} else {
			this.owner.hide();
		}
	}
}
