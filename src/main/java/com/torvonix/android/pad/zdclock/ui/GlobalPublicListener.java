/*
 * Holds at most one process-wide GridDataChangeListener in a static field. Registering replaces
 * any previous listener, and unregistering clears it so the getter returns null.
 */
package com.torvonix.android.pad.zdclock.ui;

public class GlobalPublicListener {
	static GridDataChangeListener gridDataChangeListener = null;
	public static void registerGridDataChangeListener(GridDataChangeListener dataChangeListener){
		gridDataChangeListener = dataChangeListener;
	}
	public static void delRegisterGridDataChangeListener(){
		gridDataChangeListener = null;
	}
	public static GridDataChangeListener getGridDataChangeListener(){
		return gridDataChangeListener;
	}
}
