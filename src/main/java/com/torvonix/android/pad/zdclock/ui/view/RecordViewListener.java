/*
 * Receives recording timer events and updates the record area of the ring select view: each tick
 * is passed to showRecordTime, and at the end the info text and record button are reset and the
 * recording list is reloaded.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.util.RecordUtils;

final class RecordViewListener implements RecordUtils.OnTimeUpdatedListener {

	final CustomRingSelectView ringSelectView;

	RecordViewListener(CustomRingSelectView ringSelectView) {
		this.ringSelectView = ringSelectView;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onUpdated(int minutes, int seconds) {
		// Forwards the elapsed minutes and seconds unchanged.
		CustomRingSelectView.showRecordTime(ringSelectView, minutes, seconds);
	}

	@Override
	public void onEnd() {
		// record_info_text and record_btn are looked up in the ring select view on each call, so
		// both must exist in its layout.
		TextView tv = (TextView) ringSelectView.findViewById(R.id.record_info_text);
		tv.setText(R.string.tab_to_record);
		ringSelectView.findViewById(R.id.record_btn).setBackgroundResource(R.drawable.rec_stop);

		CustomRingSelectView.reloadRecordList(ringSelectView);
	}
}
