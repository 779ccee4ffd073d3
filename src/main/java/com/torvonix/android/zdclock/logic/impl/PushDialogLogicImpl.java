/*
 * Polls the pop-up dialog push endpoint for a sid and hands a new PushInfo to the listener at most
 * once per item. It first compares the HTTP modified time against the value stored in
 * ConfigManager, and only then fetches the item and compares its id with the last stored dialog
 * id. Both stored values are advanced only when the id is newer, just before the callback.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.content.Context;

import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.logic.IPushLogic;
import com.torvonix.android.zdclock.model.PushInfo;
import com.torvonix.jvm.common.utils.HttpUtils;

public class PushDialogLogicImpl implements IPushLogic {

	private static final String PUSH_DIALOG_URL = "http://push.example/1/pop/";
	/**
	 * sigleton
	 */
	private static IPushLogic instance = null;
	/**
	 * Static but set in the constructor, which the singleton runs once, so it keeps the first
	 * context passed in.
	 */
	private static Context mContext;

	private PushDialogLogicImpl(Context context) {
		mContext = context;
	}

	static synchronized IPushLogic getInstance(Context context) {
		if (instance == null) {
			instance = new PushDialogLogicImpl(context);
		}
		return instance;
	}

	@Override
	public void doPush(String sid, String channelId,
			IPushLogic.PushListener pushListener) {
		// A null listener returns before any network request or config change.
		if (pushListener == null) {
			return;
		}

		ConfigManager cm = ConfigManager.getInstance(mContext);
		long lastModifiedTime = HttpUtils.getHeaderFieldsModifiedTime(PUSH_DIALOG_URL
				+ sid);
		if (lastModifiedTime > cm.getPushDialogModifiedTime()) {
			PushInfo pushInfo = PushInfo.getPushInfo(mContext, PUSH_DIALOG_URL, sid,
					channelId);
			if (pushInfo != null) {
				long lastPushNotifyId = pushInfo.getId();
				// Ids that are equal or smaller are ignored, even when the modified time moved
				// forward; in that case the stored time is not advanced either.
				if (lastPushNotifyId > cm.getLastPushDialogId()) {
					// 当 id 值大于 ConfigManager 保存的 lastPushDialogId 时，回调 pushListener
					cm.setPushDialogModifiedTime(lastModifiedTime);
					cm.setLastPushDialogId(lastPushNotifyId);
					pushListener.onReceive(pushInfo);
				}
			}
		}
	}
}
