package com.torvonix.android.pad.zdclock.ui.view;

/**
 * Told when a SlipSwitch is flipped, by a tap or a drag.
 */
public interface SlipSwitchListener {
	/**
	 * checked is the switch's state after the flip.
	 */
	void onSwitchChanged(SlipSwitch slipSwitch, boolean checked);
}
