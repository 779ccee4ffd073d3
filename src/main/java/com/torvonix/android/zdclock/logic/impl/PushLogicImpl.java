/*
 * Polls the notification-bar push endpoint for a sid. It uses the same two-stage check as the
 * dialog poller, with separate stored time and id values in ConfigManager, and adds an expiry test
 * on limit_time before calling the listener.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.content.Context;

import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.logic.IPushLogic;
import com.torvonix.android.zdclock.model.PushInfo;
import com.torvonix.jvm.common.utils.HttpUtils;

class PushLogicImpl implements IPushLogic {
	
	private static final String PUSH_NOTIFYBAR_URL = "http://push.example/1/message/";
	/**
	 * sigleton
	 */
	private static IPushLogic instance = null;
	/**
	 * Keeps the context from the first construction, since getInstance builds only one instance.
	 */
	private static Context mContext;

	private PushLogicImpl(Context context) {
		mContext = context;
	}

	static synchronized IPushLogic getInstance(Context context) {
		if(instance == null) {
			instance = new PushLogicImpl(context);
		}

		return instance;
	}
	@Override
	public void doPush(String sid, String channelId, PushListener pushListener) {	
		// Without a listener nothing is fetched or stored.
		if(pushListener == null) {
			return;
		}
		
		ConfigManager cm = ConfigManager.getInstance(mContext);
		long lastModifiedTime = HttpUtils.getHeaderFieldsModifiedTime(PUSH_NOTIFYBAR_URL+sid);
		if (cm.getPushNotificationModifiedTime() < lastModifiedTime) {
			PushInfo pushInfo= PushInfo.getPushInfo(mContext, PUSH_NOTIFYBAR_URL, sid, channelId);
			if(pushInfo != null) {
				long lastPushNotifyId = pushInfo.getId();
				if (lastPushNotifyId > cm.getLastPushNotifyBarId()) {
					// 当 id 值大于 ConfigManager 保存的 lastPushNotifyBarId 时才处理
					cm.setLastPushNotifyBarId(lastPushNotifyId);
					cm.setPushNotificationModifiedTime(lastModifiedTime);
					
					//limit_time 为 0 或不早于当前时间（秒）时，回调 pushListener
					long limitTime = pushInfo.getLimit_time();
					// limit_time is compared in epoch seconds, hence the division of the
					// millisecond clock by 1000; 0 means no expiry.
					if(limitTime == 0 || limitTime >= System.currentTimeMillis()/1000){
						pushListener.onReceive(pushInfo);
					}
				}
			}
		}
	}

}
