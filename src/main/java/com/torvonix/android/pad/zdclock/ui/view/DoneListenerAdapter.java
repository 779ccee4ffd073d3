/*
 * Turns an action callback into a reset call on the ring select view's listener, skipped when no
 * listener is set.
 */
package com.torvonix.android.pad.zdclock.ui.view;

final class DoneListenerAdapter implements ActionCallback {
	final CustomRingSelectView ringSelectView;

	DoneListenerAdapter(CustomRingSelectView ringSelectView) {
		this.ringSelectView = ringSelectView;
	}

	@Override
	public void onAction() {
		if (ringSelectView.listener != null) {
			ringSelectView.listener.onReset();
		}
	}
}
