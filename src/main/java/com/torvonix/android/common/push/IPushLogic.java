/*
 * Contract for fetching a push for an SID and channel and handing any new PushInfo to a listener;
 * the type constants decide how HandlePushLogicImpl shows it.
 */
package com.torvonix.android.common.push;

import com.torvonix.android.zdclock.model.PushInfo;

public interface IPushLogic {

	public static final int PUSH_TYPE_STANDARD = 0;

	public static final int PUSH_TYPE_HOT_AREA_URL = 1;

	public static final int PUSH_TYPE_EXTERNAL_URL = 2;

	void doPush(final String sid, final String channel, final PushListener pushListener);

	interface PushListener {
		void onReceive(PushInfo pushInfo);
	}
}
