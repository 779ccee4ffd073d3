package com.torvonix.android.pad.zdclock.ui.view;

import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.util.RecordListener;

/**
 * Sends recorder events to the ring select view.
 */
final class RecordViewListener implements RecordListener {

	final CustomRingSelectView ringSelectView;

	RecordViewListener(CustomRingSelectView ringSelectView) {
		this.ringSelectView = ringSelectView;
	}

	@Override
	public void onTick(int time, int maxSeconds) {
		// Forwards the elapsed time and the limit unchanged.
		CustomRingSelectView.showRecordProgress(ringSelectView, time, maxSeconds);
	}

	@Override
	public void onStopped() {
		// After recording stops, the label and button go back to their idle look before the
		// recorder state is cleared.
		TextView tv = (TextView) ringSelectView.findViewById(R.id.record_info_text);
		tv.setText(R.string.tab_to_record);
		ringSelectView.findViewById(R.id.record_btn).setBackgroundResource(R.drawable.rec_stop);

		CustomRingSelectView.resetRecordState(ringSelectView);
	}
}
