/*
 * Closes the held UpdateActivity when its dialog is cancelled, for example with the back key
 * rather than a button.
 */
package com.torvonix.android.pad.zdclock.ui.common;

import android.content.DialogInterface;

final class UpdateDialogCancelListener implements DialogInterface.OnCancelListener {

	final UpdateActivity updateActivity;

	UpdateDialogCancelListener(UpdateActivity updateActivity) {
		this.updateActivity = updateActivity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		updateActivity.finish();
	}

}
