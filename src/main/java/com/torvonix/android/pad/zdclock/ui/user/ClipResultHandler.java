/*
 * Runs on the main thread and acts on the result of the background picture clip: message 0 closes
 * the clip screen with RESULT_OK.
 */
package com.torvonix.android.pad.zdclock.ui.user;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ToastHelper;

/**
 * The background clip's outcome: 0 closes the screen with RESULT_OK, 1 says the picture failed.
 */
final class ClipResultHandler extends Handler {
	private final UserClipPictureActivity activity;

	ClipResultHandler(UserClipPictureActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other what, not just 1, shows the error toast and keeps the screen open.
		if (msg.what == 0) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			ToastHelper.showToast(activity, R.string.select_photo_error);
		}
	}
}
