/*
 * Runs a dialog push check at most once every four hours. doPushAsync applies
 * OurContext.isSimplified and the time gate, then starts a thread that calls doPush. doPush checks
 * the network, asks PushDialogLogicImpl for a new PushInfo, saves any result to a file, and
 * records the attempt time.
 */
package com.torvonix.android.common.push;

import android.content.Context;

import com.torvonix.android.common.ctrl.OurContext;
import com.torvonix.android.common.utils.NetworkUtils;
import com.torvonix.android.zdclock.model.PushInfo;

public class HandlePushDialogLogicImpl implements IHandlePushDialogLogic {
	/**
	 * Static and set only when the singleton is first built, so later getInstance calls keep the
	 * first context.
	 */
	private static Context mContext;

	private static IHandlePushDialogLogic instance;

	private HandlePushDialogLogicImpl(Context context) {
		mContext = context;
	}

	public synchronized static IHandlePushDialogLogic getInstance(
			Context context) {
		if (instance == null) {
			instance = new HandlePushDialogLogicImpl(context);
		}
		return instance;
	}

	@Override
	public void doPush(final HandlePushDialogObserver observer) {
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
				PushInfo.saveToFile(mContext, pushInfo);
			}
		};

		PushDialogLogicImpl.getInstance(mContext).doPush(
				observer.onCreateSID(), observer.onCreateChannel(),
				pushListener);

		// Recorded after every call that passes the checks above, whether or not a push arrived;
		// an offline exit records nothing, so the next async call tries again.
		ConfigManagerPush.getInstance(mContext).setLastDoPushDialogTime(
				System.currentTimeMillis());
	}

	@Override
	public void doPushAsync(final HandlePushDialogObserver observer) {
		if (observer == null) {
			return;
		}

		if (!OurContext.isSimplified()) {
			return;
		}

		// 4 * 3600000 ms is four hours; e.g. a last attempt three hours ago gives 10,800,000 <
		// 14,400,000, so nothing runs.
		if (System.currentTimeMillis()
				- ConfigManagerPush.getInstance(mContext)
						.getLastDoPushDialogTime() < 4 * 3600000L) {
			return;
		}

		new Thread() {
			public void run() {
				doPush(observer);
			}
		}.start();
	}
}
