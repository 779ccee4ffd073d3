/*
 * Receives the list position of the row whose cancel button was pressed.
 */
package com.torvonix.android.pad.zdclock.adapter;

public abstract interface OnCancelListener {
	public abstract void onCancel(int position);
}
