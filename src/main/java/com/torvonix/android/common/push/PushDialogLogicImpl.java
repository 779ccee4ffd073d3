/*
 * Fetches a dialog push from a fixed server path and passes it on only when it is new: the
 * server's modified time must exceed the stored one and the push id must exceed the last one
 * delivered.
 */
package com.torvonix.android.common.push;

import android.content.Context;

import com.torvonix.android.zdclock.model.PushInfo;
import com.torvonix.jvm.common.utils.HttpUtils;

public class PushDialogLogicImpl implements IPushLogic {
	private static final String PUSH_DIALOG_URL = "http://push-service.example/1/pop/";

	private static Context mContext;

	private static IPushLogic instance;

	private PushDialogLogicImpl(Context context) {
		mContext = context;
	}

	public synchronized static IPushLogic getInstance(Context context) {
		if (instance == null) {
			instance = new PushDialogLogicImpl(context);
		}
		return instance;
	}

	@Override
	public void doPush(String sid, String channel, PushListener pushListener) {
		if (pushListener == null) {
			return;
		}

		final ConfigManagerPush configManager = ConfigManagerPush
				.getInstance(mContext);
		// The modified time is checked first, so the full PushInfo request is made only when the
		// server reports a newer time.
		long lastModified = HttpUtils.getHeaderFieldsModifiedTime(PUSH_DIALOG_URL + sid);

		if (lastModified <= configManager.getPushDialogModifiedTime()) {
			return;
		}

		final PushInfo pushInfo = PushInfo.getPushInfo(mContext, PUSH_DIALOG_URL,
				sid, channel);
		if (pushInfo == null) {
			return;
		}
		long currentPushId = pushInfo.getId();
		// A newer modified time with an old id returns without saving, so the next call repeats
		// both requests; e.g. stored id 7 and fetched id 7 stops here.
		if (currentPushId <= configManager.getLastPushDialogId()) {
			return;
		}

		// Both marks are saved before the listener runs, so a push is handed over once even if the
		// listener throws.
		configManager.setPushDialogModifiedTime(lastModified);
		configManager.setLastPushDialogId(currentPushId);

		pushListener.onReceive(pushInfo);
	}

}
