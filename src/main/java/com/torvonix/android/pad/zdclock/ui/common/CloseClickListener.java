/*
 * Finishes the held UpdateActivity each time the view this listener is attached to is clicked.
 */
package com.torvonix.android.pad.zdclock.ui.common;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

	final UpdateActivity updateActivity;

	CloseClickListener(UpdateActivity updateActivity) {
		this.updateActivity = updateActivity;
	}

	@Override
	public void onClick(View v) {
		updateActivity.finish();
	}
}
