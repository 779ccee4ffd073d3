/*
 * Runs the notification-bar push. doPushAsync gates on TimeUtils.isPushReasonableTime,
 * OurContext.isSimplified and one hour since the last attempt, then runs doPush on a new thread.
 * doPush checks the network and asks PushLogicImpl for a push. For hot-area and external URL types
 * it builds the intent, view and icon through the observer and shows a tap-to-dismiss notification
 * under id 1004.
 */
package com.torvonix.android.common.push;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.torvonix.android.common.NotificationUtils;
import com.torvonix.android.common.ctrl.OurContext;
import com.torvonix.android.common.utils.NetworkUtils;
import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.zdclock.model.PushInfo;

public class HandlePushLogicImpl implements IHandlePushLogic {
	// push notify的更新频率
	public static final long PUSH_NOTIFYBAR_FREQUENCY = 3600000L;

	/**
	 * Static and set only when the singleton is first built, so later getInstance calls keep the
	 * first context.
	 */
	private static Context mContext;
	public static final int NOTIFY_ID_PUSH = 1004;
	public static final String EXTRA_KEY_PUSH_INFO = "push_info";

	private static IHandlePushLogic instance;

	private HandlePushLogicImpl(Context context) {
		mContext = context;
	}

	public synchronized static IHandlePushLogic getInstance(Context context) {
		if (instance == null) {
			instance = new HandlePushLogicImpl(context);
		}
		return instance;
	}

	@Override
	public void doPushAsync(final HandlePushObserver observer) {
		if (!TimeUtils.isPushReasonableTime()) {
			return;
		}

		if (!OurContext.isSimplified()) {
			return;
		}

		// Example: a last attempt 40 minutes ago is 2,400,000 ms, below 3,600,000, so the call
		// returns.
		if (System.currentTimeMillis()
				- ConfigManagerPush.getInstance(mContext)
						.getLastDoPushNotityBarTime() < PUSH_NOTIFYBAR_FREQUENCY) {
			return;
		}

		new Thread() {
			public void run() {
				doPush(observer);
			}
		}.start();
	}

	@Override
	public void doPush(final HandlePushObserver observer) {
		if (observer == null) {
			return;
		}

		if (!OurContext.isSimplified()) {
			return;
		}

		if (!NetworkUtils.isNetworkAvailable(mContext)) {
			return;
		}

		final IPushLogic.PushListener pushListener = new IPushLogic.PushListener() {
			@Override
			public void onReceive(PushInfo pushInfo) {
				int type = pushInfo.getType();
				switch (type) {
				case IPushLogic.PUSH_TYPE_HOT_AREA_URL:
				case IPushLogic.PUSH_TYPE_EXTERNAL_URL:
					assemblingAndShow(observer, pushInfo);
					break;
				// Standard pushes show nothing, and a type outside the three constants is ignored.
				case IPushLogic.PUSH_TYPE_STANDARD:
					break;
				}
			}
		};

		PushLogicImpl.getInstance(mContext).doPush(observer.onCreateSID(),
				observer.onCreateChannel(), pushListener);

		// Written after every run that passes the checks above, so the hour counts from the last
		// attempt, not from the last notification shown.
		ConfigManagerPush.getInstance(mContext).setLastDoPushNotityBarTime(
				System.currentTimeMillis());
	}

	private void assemblingAndShow(HandlePushObserver observer,
			PushInfo pushInfo) {
		final Intent intent = observer.onCreateActionIntent(pushInfo);
		// The PushInfo rides in the intent under push_info so the launched screen can read it.
		intent.putExtra(EXTRA_KEY_PUSH_INFO, pushInfo);

		final RemoteViews contentView = observer.onCreateNotifyView(pushInfo);

		NotificationUtils.showCanCancel(mContext, pushInfo.getTitle(),
				observer.onCreateNotifyIcon(), contentView, intent,
				NOTIFY_ID_PUSH);
	}
}
