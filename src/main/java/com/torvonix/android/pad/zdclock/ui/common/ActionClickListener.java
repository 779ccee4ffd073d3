package com.torvonix.android.pad.zdclock.ui.common;

import android.view.View;

/**
 * Closes the frame's right view when the bound view is clicked.
 */
final class ActionClickListener implements View.OnClickListener {

	final SettingsFragment settingsActivity;

	ActionClickListener(SettingsFragment settingsActivity) {
		this.settingsActivity = settingsActivity;
	}

	@Override
	public void onClick(View v) {
		settingsActivity.frameView.closeRightView();
	}

}
