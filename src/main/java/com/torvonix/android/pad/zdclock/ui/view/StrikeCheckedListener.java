package com.torvonix.android.pad.zdclock.ui.view;

import android.widget.CompoundButton;

/**
 * Writes the silent box's state straight into the strike service.
 */
final class StrikeCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
	final StrikeSettingsView owner;

	StrikeCheckedListener(StrikeSettingsView strikeSettingsView) {
		this.owner = strikeSettingsView;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton,
			boolean flag) {
		owner.strikeService.setSlientRing(flag);
	}

}
