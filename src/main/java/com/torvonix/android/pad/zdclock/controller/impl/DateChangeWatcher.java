/*
 * Reports whether the version code from DeviceInfo has risen since the last stored one, and keeps
 * one lazily created instance tied to the first context passed in. isEnabled reads the stored
 * code, compares it with the current one, then overwrites it, so only the first call after an
 * upgrade returns true. toggle only cancels and clears the Timer field if it is set.
 */
package com.torvonix.android.pad.zdclock.controller.impl;

import android.content.Context;

import com.torvonix.android.common.DeviceInfo;
import com.torvonix.android.pad.zdclock.controller.Checkable;
import com.torvonix.android.zdclock.global.ConfigManager;

import java.util.Timer;

public final class DateChangeWatcher implements Checkable {
	
	private DateChangeWatcher(Context context) {
		prefs = ConfigManager.getInstance(context);
		this.context = context;
	}
	
	private ConfigManager prefs;
	private Context context;

	private static Checkable instance = null;
	
	/**
	 * Later calls ignore their context and return the instance built from the first one.
	 */
	public static Checkable getInstance(Context context) {
		if (instance == null) {
			instance = new DateChangeWatcher(context);
		}
		return instance;
	}

	@Override
	public final boolean isEnabled() {
		int oldVersionCode = prefs.getOldVersionCode();
		int currentVersionCode = DeviceInfo.getVersionCode(context);
		
		// A stored -1 counts as no earlier record, so the first run returns false; stored 41 and
		// current 42 give true, while 42 and 42 give false.
		boolean newVersion = oldVersionCode != -1 && currentVersionCode > oldVersionCode;
		
		// Written after the comparison, so a second call right after an upgrade compares equal
		// codes and returns false.
		prefs.updateOldVersionCode(DeviceInfo.getVersionCode(context));
		
		return newVersion;
	}

	private Timer timer;

	@Override
	public final void toggle() {
		// check清除timer
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

}
