/*
 * Restarts the update check on click: stopUpdate runs before startUpdateCheck, then the check
 * progress view is made visible.
 */
package com.torvonix.android.pad.zdclock.ui.common;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

	final UpdateActivity updateActivity;

	RetryClickListener(UpdateActivity updateActivity) {
		this.updateActivity = updateActivity;
	}

	@Override
	public void onClick(View v) {
		updateActivity.stopUpdate();
		updateActivity.startUpdateCheck();
		updateActivity.checkProgress.setVisibility(View.VISIBLE);
	}
}
