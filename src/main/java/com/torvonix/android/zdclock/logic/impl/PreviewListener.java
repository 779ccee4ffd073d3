/*
 * Callback interface reporting a preview's start, success or failure.
 */
package com.torvonix.android.zdclock.logic.impl;

public interface PreviewListener {
	void onStart();
	
	void onSuccess();
	
	void onFailure();
}
