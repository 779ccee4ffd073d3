package com.torvonix.android.pad.zdclock.ui.view;

import android.widget.CompoundButton;

/**
 * Writes the switch state straight into the strike service.
 */
final class StrikeCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
	final StrikeSettingsView owner;

	StrikeCheckedListener(StrikeSettingsView strikeSettingsView) {
		this.owner = strikeSettingsView;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton,
			boolean flag) {
		owner.strikeService.setEnabled(flag);
	}

}
