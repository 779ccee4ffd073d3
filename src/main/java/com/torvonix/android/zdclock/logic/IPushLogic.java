/*
 * Declares push handling from a JSON string and a locale, with results delivered to a
 * PushListener.
 */
package com.torvonix.android.zdclock.logic;

import com.torvonix.android.zdclock.model.PushInfo;

public interface IPushLogic {
	public static interface PushListener {
		void onReceive(PushInfo pushInfo);
	}

	/**
	 * Push type codes, numbered 0 to 2.
	 */
	int PUSH_TYPE_STANDARD = 0;
	int PUSH_TYPE_HOT_AREA_URL = 1;
	int PUSH_TYPE_EXTERNAL_URL = 2;

    void doPush(String jsonString, String locale, PushListener listener);

}
