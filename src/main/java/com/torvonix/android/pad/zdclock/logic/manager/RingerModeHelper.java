/*
 * A process-wide singleton that answers a ringer mode change by asking the notifier to refresh.
 */
package com.torvonix.android.pad.zdclock.logic.manager;

import android.content.Context;

import com.torvonix.android.pad.zdclock.controller.impl.NotifierImpl;

/**
 * Ringer mode hook of RingerModeChangedReceiver: redraws the status notification.
 */
public final class RingerModeHelper {

	private static RingerModeHelper instance;
	private final Context context;

	private RingerModeHelper(Context context) {
		this.context = context;
	}

	public static synchronized RingerModeHelper getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context, not the caller's, because the instance lives as long
			// as the process.
			instance = new RingerModeHelper(context.getApplicationContext());
		}
		return instance;
	}

	public void onRingerModeChanged() {
		NotifierImpl.getInstance(context).refresh();
	}
}
