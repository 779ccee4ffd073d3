/*
 * Routes the three buttons of the unsaved-edits dialog: only the positive button also finishes the
 * personal-info screen and drops the edits, while the negative and third buttons just close the
 * dialog.
 */
package com.torvonix.android.pad.zdclock.ui.user;

import com.torvonix.android.pad.zdclock.ui.view.ConfirmDialog;

/**
 * Leaving with unsaved edits: yes leaves without saving, no stays.
 */
final class ExitConfirmListener implements ConfirmDialog.ConfirmListener {
	private final UserPersonalInfoActivity activity;
	private final ConfirmDialog dialog;

	ExitConfirmListener(UserPersonalInfoActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onPositive() {
		dialog.dismiss();
		// The dialog is dismissed first, while its window still belongs to a live activity.
		activity.finish();
	}

	@Override
	public void onNegative() {
		dialog.dismiss();
	}

	@Override
	public void onThird() {
		dialog.dismiss();
	}
}
