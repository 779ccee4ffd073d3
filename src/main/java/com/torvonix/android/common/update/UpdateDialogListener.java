/*
 * Handles a click in the update chooser. Position 0 is the market row: it sets result 4 and status
 * 0, notifies the listener and opens the market Intent. Position 1 is the direct-download row: it
 * starts the APK download from the stored URL. Any other position does nothing.
 */
package com.torvonix.android.common.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class UpdateDialogListener implements android.content.DialogInterface.OnClickListener {
	final Intent intent;
	final Context context;
	final UpdateManager manager;
	final String url;
	
	UpdateDialogListener(UpdateManager manager, Context context,
			Intent intent, String url) {
		this.manager = manager;
		this.context = context;
		this.intent = intent;
		this.url = url;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			manager.updateState.setResultCode(4);
			manager.updateState.setStatus(0);
			if (UpdateManager.listener != null) {
				UpdateManager.listener.onStateChanged(manager.getUpdateState());
			}
			context.startActivity(intent);
		} else if (which == 1) {
			manager.startApkDownload(context, url);
			if (UpdateManager.listener != null) {
				manager.getUpdateState();
			}
		}
	}
}
