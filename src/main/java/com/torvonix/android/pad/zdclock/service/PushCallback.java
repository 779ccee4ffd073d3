/*
 * Gives the push logic what it cannot know by itself: the app key used as the soft id, the
 * distribution channel, the intent a notification tap starts, and the custom notification layout
 * and icon. One object serves both observer interfaces.
 */
package com.torvonix.android.pad.zdclock.service;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.torvonix.android.common.AppInfoUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.MainActivity;
import com.torvonix.android.zdclock.logic.IHandlePushDialogLogic;
import com.torvonix.android.zdclock.logic.IHandlePushLogic;
import com.torvonix.android.zdclock.model.PushInfo;

/**
 * The push observers: the app's soft id and channel, and a status-bar message whose tap opens the
 * app (the launcher) with the push.
 */
final class PushCallback implements IHandlePushLogic.HandlePushObserver,
		IHandlePushDialogLogic.HandlePushDialogObserver {
	private final Context context;

	PushCallback(ZDClockService service) {
		// Only the application context is kept, not the service.
		context = service.getApplicationContext();
	}

	@Override
	public String onCreateSID() {
		return AppInfoUtils.getAppKey(context);
	}

	@Override
	public String onCreateChannel() {
		return AppInfoUtils.getChannel(context);
	}

	@Override
	public Intent onCreateActionIntent(PushInfo pushInfo) {
		// Builds a plain intent for MainActivity with no extras added.
		return new Intent(context, MainActivity.class);
	}

	@Override
	public RemoteViews onCreateNotifyView(PushInfo pushInfo) {
		// Fills the title and body of the push_notify_view layout from the push. RemoteViews lets
		// the notification be drawn outside this process.
		RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.push_notify_view);
		view.setTextViewText(R.id.push_title, pushInfo.getTitle());
		view.setTextViewText(R.id.push_body, pushInfo.getBody());
		return view;
	}

	@Override
	public int onCreateNotifyIcon() {
		// The small status-bar icon shown with the push notification.
		return R.drawable.icon;
	}
}
