/*
 * Makes the ring select view refresh its record state for every intent it receives, whatever the
 * action or extras.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RefreshReceiver extends BroadcastReceiver {
	final CustomRingSelectView ringSelectView;

	RefreshReceiver(CustomRingSelectView ringSelectView) {
		this.ringSelectView = ringSelectView;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ringSelectView.updateRecordState();
	}
}
