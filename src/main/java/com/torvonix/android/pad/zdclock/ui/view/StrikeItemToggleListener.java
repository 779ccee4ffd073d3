package com.torvonix.android.pad.zdclock.ui.view;

import android.view.View;
import android.widget.Toast;

import com.torvonix.android.common.exception.SdcardNotFoundException;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.logic.impl.exception.AlarmConflictException;
import com.torvonix.android.zdclock.model.TimeOfDay;

final class StrikeItemToggleListener implements View.OnClickListener {

	final StrikeListAdapter adapter;
	final TimeOfDay item;
	final StrikeItemHolder holder;

	public StrikeItemToggleListener(StrikeListAdapter strikeListAdapter,
			TimeOfDay timeofday, StrikeItemHolder strikeItemHolder) {
		super();
		this.adapter = strikeListAdapter;
		this.item = timeofday;
		this.holder = strikeItemHolder;
	}

	@Override
	public final void onClick(View view) {
		// Updates the mark directly instead of calling notifyDataSetChanged; only switching a time
		// on triggers a preview.
		this.item.setEnabled(!this.item.isEnabled());
		this.holder.enabledMark.setVisibility(item.isEnabled() ? View.VISIBLE
				: View.INVISIBLE);
		if (this.item.isEnabled())
			try {
				this.adapter.owner.strikeController.preview(
						this.adapter.owner.strikeConfig, this.item);
			} catch (SdcardNotFoundException ex) {
				Toast.makeText(
						this.adapter.getContext(),
						R.string.strike_preview_failed_sdcard_not_found, 1)
						.show();
			} catch (AlarmConflictException ex) {
				Toast.makeText(this.adapter.getContext(),
						R.string.strike_preview_not_support, 0).show();
			}
		this.adapter.owner.onStrikeTimesChanged();
	}

}
