/*
 * Single-method callback interface used to signal that an action has happened.
 */
package com.torvonix.android.pad.zdclock.ui.view;

public interface ActionCallback {
	void onAction();
}
