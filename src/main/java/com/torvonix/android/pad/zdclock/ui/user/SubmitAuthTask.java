package com.torvonix.android.pad.zdclock.ui.user;

import android.os.AsyncTask;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ToastHelper;
import com.torvonix.android.zdclock.logic.IRegisterLoginLogic;
import com.torvonix.android.zdclock.model.UserPersonalInfo;

/**
 * Registers or logs in off the UI thread. Code 200 goes on to the first sync; any other code
 * hides the progress and says why (-1: no answer from the server).
 */
final class SubmitAuthTask extends AsyncTask<Void, Void, Integer> {
	private final UserRegisterLoginActivity activity;
	private final AuthType type;
	private final IRegisterLoginLogic logic;
	private final UserPersonalInfo userInfo;

	SubmitAuthTask(UserRegisterLoginActivity activity, AuthType type, IRegisterLoginLogic logic,
			UserPersonalInfo userInfo) {
		this.activity = activity;
		this.type = type;
		this.logic = logic;
		this.userInfo = userInfo;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		// This runs on a worker thread, so the server call does not block the UI. The returned
		// code is handed to onPostExecute.
		return type == AuthType.Register ? logic.register(userInfo) : logic.login(userInfo);
	}

	@Override
	protected void onPostExecute(Integer code) {
		if (code == 200) {
			// Progress is left showing on success. Only the error paths below hide it here.
			activity.startSync();
			return;
		}
		activity.hideProgress();
		if (code == -1) {
			ToastHelper.showToast(activity, R.string.usr_no_answer);
		} else {
			// Every other non-200 code gets the generic failure message for the type that was
			// submitted.
			ToastHelper.showToast(activity, type == AuthType.Register ? R.string.register_failed : R.string.login_failed);
		}
	}
}
