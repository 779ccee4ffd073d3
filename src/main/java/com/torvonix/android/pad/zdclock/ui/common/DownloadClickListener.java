/*
 * Asks the held UpdateActivity to start its download each time the bound view is clicked.
 */
package com.torvonix.android.pad.zdclock.ui.common;

import android.view.View;

final class DownloadClickListener implements View.OnClickListener {

	final UpdateActivity updateActivity;

	DownloadClickListener(UpdateActivity updateActivity) {
		this.updateActivity = updateActivity;
	}

	@Override
	public void onClick(View v) {
		updateActivity.startDownload();
	}

}
