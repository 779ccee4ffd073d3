/*
 * Forwards an index change from a group button to the ring select view's tab selection, passing
 * the index unchanged.
 */
package com.torvonix.android.pad.zdclock.ui.view;

final class GroupSelectListener implements IndexCallback {
	final CustomRingSelectView ringSelectView;

	GroupSelectListener(CustomRingSelectView ringSelectView) {
		this.ringSelectView = ringSelectView;
	}

	@Override
	public void onIndexChanged(int index) {
		CustomRingSelectView.selectTab(ringSelectView, index);
	}
}
