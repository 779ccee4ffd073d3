package com.torvonix.android.pad.zdclock.ui.user;

import android.os.AsyncTask;

import com.torvonix.android.zdclock.logic.impl.LogicFactory;

/**
 * Asks the account server for the reset mail off the UI thread; the code goes to the page's
 * handler as arg1.
 */
final class RetrievePasswordTask extends AsyncTask<Void, Void, Void> {
	private final UserRetrievePasswordActivity activity;
	private final String email;

	RetrievePasswordTask(UserRetrievePasswordActivity activity, String email) {
		this.activity = activity;
		this.email = email;
	}

	@Override
	protected Void doInBackground(Void... params) {
		int code = LogicFactory.getRegisterLoginLogic(activity).retrievePassword(email);
		// The code travels as arg1 with what 0, and the page's handler tests it against 200. No
		// onPostExecute is needed.
		activity.handler.obtainMessage(0, code, 0).sendToTarget();
		return null;
	}
}
