package com.torvonix.android.pad.zdclock.ui.ringtone;

import android.view.View;

final class StatusClickListener implements View.OnClickListener {
	
	final StrikeRingActivity activity;
	
	StatusClickListener(StrikeRingActivity a) {
		activity = a;
	}
	
	@Override
	public final void onClick(View v) {
		// Inverts the isRepeat state, stores it, then reads it back for the label.
		boolean enabled = !activity.strikeSettings.isRepeat();
		activity.strikeSettings.setVibrateEnabled(enabled);
		activity.setStatusText(activity.strikeSettings.isRepeat());
	}
}
