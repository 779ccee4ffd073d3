/*
 * Uninstalls a package in the background. A true result refreshes both lists through
 * installPending. In every case it then dismisses the activity's progress dialog and ignores any
 * exception from dismiss.
 */
package com.torvonix.android.pad.zdclock.ui.ringtone;

import android.os.AsyncTask;

import com.torvonix.android.zdclock.model.StrikePackage;

final class UninstallTask extends AsyncTask {
	
	final StrikeRingActivity activity;
	final StrikePackage pkg;
	
	UninstallTask(StrikeRingActivity a, StrikePackage p) {
		activity = a;
		pkg = p;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return activity.strikeLogic.unInstallPackage(pkg);
	}

	@Override
	protected final void onPostExecute(Object res) {
		// Unboxing expects unInstallPackage to return a Boolean.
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
