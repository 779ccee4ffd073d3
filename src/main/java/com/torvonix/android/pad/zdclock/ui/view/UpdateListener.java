/*
 * Callback interface with a single refresh notification.
 */
package com.torvonix.android.pad.zdclock.ui.view;

public interface UpdateListener {
	void onRefresh();
}
