package com.torvonix.android.common.update;

public interface UpdateListener {
	/**
	 * Called after each status or result change; info is the shared live UpdateInfo, not a copy.
	 */
	void onStateChanged(UpdateInfo info);
	
	/**
	 * This method always executes in worker thread.
	 */
	void onProgress(UpdateInfo info);
}
