/*
 * Callback run with no arguments whenever an anchored popup closes.
 */
package com.torvonix.android.pad.zdclock.ui.view;

public interface OnPopupDismissListener {
	void onDismiss();
}
