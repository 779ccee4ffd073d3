package com.torvonix.android.pad.zdclock.ui.ringtone;

import android.view.View;

final class StatusClickListener implements View.OnClickListener {
	
	final StrikeRingActivity activity;
	
	StatusClickListener(StrikeRingActivity a) {
		activity = a;
	}
	
	@Override
	public final void onClick(View v) {
		// Inverts the chime's on state, stores it, then reads it back for the label.
		boolean enabled = !activity.strikeSettings.isEnabled();
		activity.strikeSettings.setEnabled(enabled);
		activity.setStatusText(activity.strikeSettings.isEnabled());
	}
}
