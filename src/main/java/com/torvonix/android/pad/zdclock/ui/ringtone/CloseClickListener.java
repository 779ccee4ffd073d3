/*
 * Closes the download screen by finishing its activity when the bound view is clicked.
 */
package com.torvonix.android.pad.zdclock.ui.ringtone;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	
	final DownloadStrikePackageActivity activity;
	
	CloseClickListener(DownloadStrikePackageActivity a) {
		activity = a;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
