/*
 * Per-row click handler that StrikeListAdapter.getView creates for one StrikeTime and its row
 * holder. A click flips the time's strike flag and shows or hides the row's enabled mark directly,
 * without refreshing the adapter. It previews the chime when the flag turns on, then saves all
 * strike times through the adapter's owning settings view.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.view.View;
import android.widget.Toast;

import com.torvonix.android.common.utils.SDCardUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.logic.impl.exception.UnsupportPreviewException;
import com.torvonix.android.zdclock.model.StrikeTime;

final class StrikeItemToggleListener implements View.OnClickListener {

	final StrikeListAdapter adapter;
	final StrikeTime item;
	final StrikeItemHolder holder;

	public StrikeItemToggleListener(StrikeListAdapter strikeListAdapter,
			StrikeTime timeofday, StrikeItemHolder strikeItemHolder) {
		super();
		this.adapter = strikeListAdapter;
		this.item = timeofday;
		this.holder = strikeItemHolder;
	}

	@Override
	public final void onClick(View view) {
		this.item.setStrike(!this.item.isStrike());
		this.holder.enabledMark.setVisibility(item.isStrike() ? View.VISIBLE
				: View.INVISIBLE);
		// Preview errors only raise a toast, long for a missing SD card and short for an
		// unsupported preview, and do not stop the save below.
		if (this.item.isStrike())
			try {
				this.adapter.owner.mediaPlayLogic.previewStrikeTime(
						this.adapter.owner.strikeConfig, this.item);
			} catch (SDCardUtils.SDCardNotFoundExcetpion ex) {
				Toast.makeText(
						this.adapter.getContext(),
						R.string.strike_preview_failed_sdcard_not_found, 1)
						.show();
			} catch (UnsupportPreviewException ex) {
				Toast.makeText(this.adapter.getContext(),
						R.string.strike_preview_not_support, 0).show();
			}
		StrikeSettingsView.saveStrikeTimes(this.adapter.owner);
	}

}
