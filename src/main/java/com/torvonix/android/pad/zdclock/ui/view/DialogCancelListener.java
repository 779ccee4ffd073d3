/*
 * Forwards a dialog cancel to an ActionCallback's onAction, and does nothing when the callback
 * given was null.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
	 final ActionCallback owner;

	DialogCancelListener(ActionCallback actionCallback) {
		this.owner = actionCallback;
	}

	@Override
	public final void onCancel(DialogInterface dlg) {
		if (this.owner != null)
			this.owner.onAction();
	}
}
