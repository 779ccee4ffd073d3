/*
 * Handles UpdateActivity messages on the looper of the thread that created it: what 256 carries an
 * update-check result in arg1, and what 258 carries download progress in arg1 and arg2.
 */
package com.torvonix.android.pad.zdclock.ui.common;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvonix.android.pad.zdclock.R;

final class UpdateHandler extends Handler {

	final UpdateActivity updateActivity;

	UpdateHandler(UpdateActivity updateActivity) {
		this.updateActivity = updateActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		System.out.println("handleMessage.msg.what:" + msg.what);
		switch (msg.what) {
		case 256: // result of the update check
			System.out.println("handleMessage.UPDATE_CHECK.msg.arg1:" + msg.arg1);
			// A positive arg1 shows the download button and hides retry; zero or a negative value
			// goes to onUpdateError and shows retry instead.
			if (msg.arg1 > 0) {
				updateActivity.checkUpdateStatus();

				updateActivity.findViewById(R.id.btn_download).setVisibility(View.VISIBLE);
				updateActivity.findViewById(R.id.btn_try_again).setVisibility(View.GONE);
			} else {
				updateActivity.onUpdateError(msg.arg1);

				updateActivity.findViewById(R.id.btn_download).setVisibility(View.GONE);
				updateActivity.findViewById(R.id.btn_try_again).setVisibility(View.VISIBLE);
			}
			break;
		case 258: // progress update
			updateActivity.showDownloadProgress(msg.arg1, msg.arg2);
			break;
		default:
			break;
		}
		// Any other message code is only logged before reaching the base handler.
		super.handleMessage(msg);
	}

}
