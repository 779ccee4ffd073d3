/*
 * Callback interface that receives an old and a new page index.
 */
package com.torvonix.android.pad.zdclock.ui;

public interface GridDataChangeListener {
	public void dataChanged(int oldPage, int newPage);
}
