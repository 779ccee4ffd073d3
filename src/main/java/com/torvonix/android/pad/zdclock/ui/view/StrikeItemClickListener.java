/*
 * Handles a tap on a strike-time row. It flips that time's strike flag, previews the chime when
 * the flag turns on, saves all times through StrikeSettingsView.saveStrikeTimes and refreshes the
 * list. A missing SD card or an unsupported preview only shows a toast, and the new flag is saved
 * anyway.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.torvonix.android.common.utils.SDCardUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.logic.impl.exception.UnsupportPreviewException;
import com.torvonix.android.zdclock.model.StrikeTime;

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
		StrikeTime timeofday = (StrikeTime) adapterView.getItemAtPosition(i);
		timeofday.setStrike(!timeofday.isStrike());
		// Only switching a time on plays a preview; switching it off just saves.
		if (timeofday.isStrike())
			try {
				this.owner.mediaPlayLogic.previewStrikeTime(this.owner.strikeConfig,
						timeofday);
			} catch (SDCardUtils.SDCardNotFoundExcetpion e) {
				// A duration of 1 is Toast.LENGTH_LONG, and the 0 below is LENGTH_SHORT.
				Toast.makeText(this.owner.getContext(),
						R.string.strike_preview_failed_sdcard_not_found, 1)
						.show();
			} catch (UnsupportPreviewException e) {
				Toast.makeText(this.owner.getContext(),
						R.string.strike_preview_not_support, 0).show();
			}
		StrikeSettingsView.saveStrikeTimes(this.owner);
		this.adapter.notifyDataSetChanged();
	}

}
