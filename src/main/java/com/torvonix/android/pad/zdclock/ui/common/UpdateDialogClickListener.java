/*
 * Routes an update dialog's three buttons: neutral opens the system settings, positive starts the
 * update check, and negative finishes the activity.
 */
package com.torvonix.android.pad.zdclock.ui.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

final class UpdateDialogClickListener implements DialogInterface.OnClickListener {

	final UpdateActivity updateActivity;

	UpdateDialogClickListener(UpdateActivity updateActivity) {
		this.updateActivity = updateActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_NEUTRAL:
			Intent intent = new Intent();
			// API level 14 and later open the general settings screen by action; older versions
			// name the wireless settings activity by class.
			if (Build.VERSION.SDK_INT >= 14) {
				intent = new Intent("android.settings.SETTINGS");
			} else {
				intent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
			}
			updateActivity.startActivity(intent);
			break;
		case DialogInterface.BUTTON_POSITIVE:
			updateActivity.startUpdateCheck();
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			updateActivity.finish();
			break;
		default:
			break;
		}
	}

}
