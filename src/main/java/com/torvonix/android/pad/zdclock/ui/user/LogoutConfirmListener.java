package com.torvonix.android.pad.zdclock.ui.user;

import com.torvonix.android.pad.zdclock.ui.view.ConfirmDialog;

/**
 * The log-out question: the negative and third buttons log out, the positive one (labelled
 * cancel) keeps the account.
 */
final class LogoutConfirmListener implements ConfirmDialog.ConfirmListener {
	private final UserPersonalInfoActivity activity;
	private final ConfirmDialog dialog;

	LogoutConfirmListener(UserPersonalInfoActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	/**
	 * Here positive is the cancel button, so it only closes the dialog. This is the reverse of
	 * ExitConfirmListener, where positive leaves.
	 */
	@Override
	public void onPositive() {
		dialog.dismiss();
	}

	@Override
	public void onNegative() {
		dialog.dismiss();
		activity.logout();
	}

	@Override
	public void onThird() {
		dialog.dismiss();
		activity.logout();
	}
}
