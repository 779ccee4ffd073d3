/*
 * Contract for triggering a notification-bar push; the observer supplies the request's SID and
 * channel plus the icon, tap intent and custom view used to show a received PushInfo.
 */
package com.torvonix.android.common.push;

import android.content.Intent;
import android.widget.RemoteViews;

import com.torvonix.android.zdclock.model.PushInfo;

public interface IHandlePushLogic {

	void doPushAsync(final HandlePushObserver observer);

	void doPush(final HandlePushObserver observer);

	interface HandlePushObserver {
		public String onCreateSID();

		public String onCreateChannel();

		public int onCreateNotifyIcon();

		public Intent onCreateActionIntent(PushInfo pushInfo);

		public RemoteViews onCreateNotifyView(PushInfo pushInfo);
	}
}
