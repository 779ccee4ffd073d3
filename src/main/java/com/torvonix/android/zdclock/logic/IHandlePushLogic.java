/*
 * Declares push handling in sync and async forms; the observer supplies the session id, channel
 * and notification icon, plus a per-PushInfo action Intent and RemoteViews for the notification
 * view.
 */
package com.torvonix.android.zdclock.logic;

import android.content.Intent;
import android.widget.RemoteViews;

import com.torvonix.android.zdclock.model.PushInfo;

public interface IHandlePushLogic {
	public static interface HandlePushObserver {
		String onCreateSID();
		String onCreateChannel();
		
		Intent onCreateActionIntent(PushInfo pushInfo);
		RemoteViews onCreateNotifyView(PushInfo pushInfo);
		int onCreateNotifyIcon();
	}

    public void doPush(HandlePushObserver observer);

	public void doPushAsync(HandlePushObserver observer);
}
