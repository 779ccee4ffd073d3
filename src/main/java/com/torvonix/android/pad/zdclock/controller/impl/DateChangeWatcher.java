package com.torvonix.android.pad.zdclock.controller.impl;

import android.content.Context;

import com.torvonix.android.common.ChannelHelper;
import com.torvonix.android.pad.zdclock.controller.Checkable;
import com.torvonix.android.zdclock.settings.PreferenceStore;

import java.util.Timer;

/**
 * Checkable backed by preferences; isEnabled reports whether the app version went up since the
 * last check.
 */
public final class DateChangeWatcher implements Checkable {
	
	private DateChangeWatcher(Context context) {
		prefs = PreferenceStore.getInstance(context);
		this.context = context;
	}
	
	private PreferenceStore prefs;
	private Context context;

	private static Checkable instance = null;
	
	/**
	 * Lazy singleton without locking; keeps the first Context passed.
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
		int currentVersionCode = ChannelHelper.getVersionCode(context);
		
		boolean newVersion = oldVersionCode != -1 && currentVersionCode > oldVersionCode;
		
		prefs.setOldVersionCode(ChannelHelper.getVersionCode(context));
		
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
