/*
 * Forwards a cancel-button click to the owning adapter's OnCancelListener with the row position,
 * and does nothing while no listener is set.
 */
package com.torvonix.android.pad.zdclock.adapter;

import android.view.View;

final class DownloadClickListener implements View.OnClickListener {
	final StrikePackageAdapter adapter;
	final int position;
	final long progress;

	DownloadClickListener(StrikePackageAdapter adapter, int position, long progress) {
		this.adapter = adapter;
		this.position = position;
		this.progress = progress;
	}

	@Override
	public final void onClick(View view) {
		if (adapter.cancelListener != null) {
			OnCancelListener listener = adapter.cancelListener;
			listener.onCancel(position);
		}
	}
}
