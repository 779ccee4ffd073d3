/*
 * Contract for showing, refreshing and clearing the alarm and missed-clock notifications.
 */
package com.torvonix.android.pad.zdclock.controller;

public abstract interface Notifier {
	public abstract void refresh();

	public abstract void notifyAlarm(int interval);

	public abstract void cancelAlarm();

	public abstract void cancelMiss();
}
