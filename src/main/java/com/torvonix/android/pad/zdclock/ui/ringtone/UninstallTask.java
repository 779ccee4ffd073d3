package com.torvonix.android.pad.zdclock.ui.ringtone;

import android.os.AsyncTask;

import com.torvonix.android.zdclock.model.StrikeItem;

/**
 * Runs in the background; a true result reloads the lists. Dismiss errors are ignored, since the
 * dialog may no longer be attached.
 */
final class UninstallTask extends AsyncTask {
	
	final StrikeRingActivity activity;
	final StrikeItem pkg;
	
	UninstallTask(StrikeRingActivity a, StrikeItem p) {
		activity = a;
		pkg = p;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return activity.strikeLogic.isTaskEnabled(pkg);
	}

	@Override
	protected final void onPostExecute(Object res) {
		boolean result = (Boolean) res;
		if (result) {
			activity.installPending();
		}
		if (activity.progressDialog2 != null) {
			try {
				activity.progressDialog2.dismiss();
			} catch (Exception e) {
				//donothing
			}
		}
	}
}
