/*
 * Broadcast receiver with a no-argument constructor whose onReceive takes no action for any
 * intent.
 */
package com.torvonix.android.pad.zdclock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class YunOsLogoutReceiver extends BroadcastReceiver {

	public YunOsLogoutReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
