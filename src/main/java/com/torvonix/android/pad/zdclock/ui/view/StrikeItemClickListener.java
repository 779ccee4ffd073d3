package com.torvonix.android.pad.zdclock.ui.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.torvonix.android.common.exception.SdcardNotFoundException;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.logic.impl.exception.AlarmConflictException;
import com.torvonix.android.zdclock.model.TimeOfDay;

final class StrikeItemClickListener implements AdapterView.OnItemClickListener {
	final StrikeListAdapter adapter;
	final StrikeSettingsView  owner;

	StrikeItemClickListener(StrikeSettingsView strikeSettingsView,
			StrikeListAdapter strikeListAdapter) {
		super();
		this.owner =  strikeSettingsView;
		this.adapter = strikeListAdapter;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int i,
			long l) {
		// Toggles the tapped time. Only switching a time on plays a preview; a failed preview
		// shows a toast, and the toggle still stands.
		TimeOfDay timeofday = (TimeOfDay) adapterView.getItemAtPosition(i);
		timeofday.setEnabled(!timeofday.isEnabled());
		if (timeofday.isEnabled())
			try {
				this.owner.strikeController.preview(this.owner.strikeConfig,
						timeofday);
			} catch (SdcardNotFoundException e) {
				Toast.makeText(this.owner.getContext(),
						R.string.strike_preview_failed_sdcard_not_found, 1)
						.show();
			} catch (AlarmConflictException e) {
				Toast.makeText(this.owner.getContext(),
						R.string.strike_preview_not_support, 0).show();
			}
		// Reports the change and redraws the list whether or not the preview succeeded.
		this.owner.onStrikeTimesChanged();
		this.adapter.notifyDataSetChanged();
	}

}
