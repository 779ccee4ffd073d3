/*
 * Passes an adapter row's cancel request to the activity, which cancels that position's cached
 * download.
 */
package com.torvonix.android.pad.zdclock.ui.ringtone;

import com.torvonix.android.pad.zdclock.adapter.OnCancelListener;

final class ItemClickListener implements OnCancelListener {

	final LoadListTask task;

	ItemClickListener(LoadListTask t) {
		task = t;
	}

	@Override
	public final void onCancel(int position) {
		task.activity.cancelDownload(position);
	}
}
