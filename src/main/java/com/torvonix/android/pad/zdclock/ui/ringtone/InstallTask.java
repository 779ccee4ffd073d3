/*
 * Installs one strike package on a background thread and reports the outcome on the UI thread.
 * install turns the logic call and its exceptions into the result codes listed below.
 * onPostExecute shows a toast for the code and refreshes the online list on success. For every
 * code it then ends the row's download state and reloads the installed list.
 */
package com.torvonix.android.pad.zdclock.ui.ringtone;

import android.os.AsyncTask;

import com.torvonix.android.common.utils.SDCardUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.adapter.StrikePackageAdapter;
import com.torvonix.android.zdclock.logic.impl.exception.ConfigNotFoundException;
import com.torvonix.android.zdclock.logic.impl.exception.GuidNotFoundException;
import com.torvonix.android.zdclock.model.StrikePackage;

/**
 * Result codes: 1 no SD card, 2 config not found, 3 no guid in the config, 4 success, 5 other failure.
 */
final class InstallTask extends AsyncTask {
	final StrikeRingActivity activity;

	final StrikePackage pkg;

	final int position;

	final StrikePackageAdapter adapter;

	InstallTask(StrikeRingActivity a, StrikePackage p, int pos,
			StrikePackageAdapter ad) {
		activity = a;
		pkg = p;
		position = pos;
		adapter = ad;
	}

	/**
	 * The three caught exceptions become codes 1, 2 and 3. Otherwise the boolean from
	 * installPackage becomes 4 for true or 5 for false.
	 */
	private Integer install() {
		int result;
		try {
			boolean res = activity.strikeLogic.installPackage(pkg);
			if (res) {
				result = 4;
			} else {
				result = 5;
			}
		} catch (SDCardUtils.SDCardNotFoundExcetpion e) {
			result = 1;
		} catch (ConfigNotFoundException e) {
			result = 2;
		} catch (GuidNotFoundException e) {
			result = 3;
		}
		return result;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return install();
	}

	@Override
	protected final void onPostExecute(Object res) {
		// Unboxing relies on doInBackground having returned install's Integer.
		int result = (Integer) res;
		switch (result) {
		case 1:
			activity.showToastRes(R.string.strike_install_failed_sdcard_not_found);
			break;
		case 2:
			activity.showToast(activity.getString(R.string.strike_config_not_found, pkg.getName()));
			break;
		case 4:
			activity.showToast(activity.getString(R.string.strike_install_success, pkg.getName()));
			activity.refreshTab2();
			break;
		case 5:
			activity.showToastRes(R.string.strike_install_failed_other);
			break;
		}
		// Runs after every code, so the row's progress stops and its guid leaves TaskCache even
		// when installation failed.
		StrikeRingActivity.finishDownload(position, adapter);
		// The installed tab is rebuilt from storage so a newly installed package appears there.
		activity.loadTab1List();
	}
}
