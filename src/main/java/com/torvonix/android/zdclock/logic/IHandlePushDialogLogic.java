/*
 * Declares push dialog handling in sync and async forms, with the caller's observer supplying the
 * session id and channel.
 */
package com.torvonix.android.zdclock.logic;

public interface IHandlePushDialogLogic {
	public static interface HandlePushDialogObserver {
		String onCreateSID();
	
		String onCreateChannel();
	}

    public void doPush(HandlePushDialogObserver observer);

	public void doPushAsync(HandlePushDialogObserver observer);
}
