/*
 * Registers receivers for system time broadcasts and sends the app's own broadcasts. Each outgoing
 * intent carries the app category so that receivers filtering on that category match. Any receiver
 * registered here must later be unregistered by the caller with the same `Context`.
 */
package com.torvonix.android.zdclock.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class BroadcastUtils {
	/** 每分钟广播 */
	public static void registerTimeTick(Context context, BroadcastReceiver receiver) {
		IntentFilter filter = new IntentFilter();
        // `ACTION_TIME_TICK` is delivered only to receivers registered at runtime like this, once
        // per minute.
        filter.addAction(Intent.ACTION_TIME_TICK);
        
        context.registerReceiver(receiver, filter);
	}
	/**0点广播*/
	public static void registerDateChanged(Context context, BroadcastReceiver receiver) {
		IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addCategory("com.torvonix.android.zdclock.CATEGORY");
        
        context.registerReceiver(receiver, filter);
	}

	public static void sendTimeChangedBroadcast(Context context) {
		Intent myIntent = getIntent("com.torvonix.android.zdclock.ACTION_TIME_CHANGED");
		context.sendBroadcast(myIntent);
	}

	/**
	 * Adds the app category, so the intent reaches only filters that declare it.
	 */
	private static Intent getIntent(String actionName) {
		Intent myIntent = new Intent(actionName);
		myIntent.addCategory("com.torvonix.android.zdclock.CATEGORY");
		return myIntent;
	}
	
	public static void sendNeedBackupBroadcast(Context context) {
		Intent intent = new Intent("com.torvonix.android.zdclock.ACTION_NEED_BACKUP");
		intent.addCategory("com.torvonix.android.zdclock.CATEGORY");
		context.sendBroadcast(intent);
	}
}
