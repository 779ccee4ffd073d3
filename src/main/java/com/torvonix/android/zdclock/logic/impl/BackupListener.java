package com.torvonix.android.zdclock.logic.impl;

public interface BackupListener {
	
	/**
	 * Callback while the import or export operation is complete.
	 * 
	 * @param hasRecurrence whether any processed clock was flagged.
	 */
	void onFinished(boolean hasRecurrence);

	/**
	 * Callback while the import or export operation is processing.
	 * 
	 * @param total The number of items to be processed totally.
	 * @param progressValue The current value of progress.
	 * @param payload The item that was just processed.
	 */
	void onProgress(int total, int progressValue, Object payload);

	/**
	 * Callback when the import or export operation fails.
	 * 
	 * @param exception The error to be reported to the listener.
	 */
	void onError(Exception exception);

}
