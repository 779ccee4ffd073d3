/*
 * Receives, on the main thread, the code that RetrievePasswordTask posts as arg1, and ends a reset
 * request.
 */
package com.torvonix.android.pad.zdclock.ui.user;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ToastHelper;

/**
 * Gives the input back and says whether the reset mail went out (code 200).
 */
final class RetrievePasswordHandler extends Handler {
	private final UserRetrievePasswordActivity activity;

	RetrievePasswordHandler(UserRetrievePasswordActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Runs whatever the code is, undoing the setSendingState(false) from the send click so the
		// user can retry. Every code but 200 shows the failure toast.
		activity.setSendingState(true);
		ToastHelper.showToast(activity, msg.arg1 == 200 ? R.string.retrieve_password_sent
				: R.string.retrieve_password_failed);
	}
}
