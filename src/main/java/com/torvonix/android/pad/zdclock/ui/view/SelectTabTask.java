/*
 * Applies the tab button's selected index to the ring select view; the index is read when run
 * executes, not when the task is created.
 */
package com.torvonix.android.pad.zdclock.ui.view;

final class SelectTabTask implements Runnable {

	final CustomRingSelectView ringSelectView;
	final GroupButton tabButton;

	SelectTabTask(CustomRingSelectView ringSelectView, GroupButton tabButton) {
		this.ringSelectView = ringSelectView;
		this.tabButton = tabButton;
	}

	@Override
	public void run() {
		CustomRingSelectView.selectTab(ringSelectView, tabButton.getSelectedIndex());
	}
}
