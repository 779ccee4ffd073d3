/*
 * Each broadcast it receives makes the strike package logic reinstall its zipped directory
 * packages; the intent's contents are not read.
 */
package com.torvonix.android.zdclock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvonix.android.zdclock.logic.impl.LogicFactory;

public class ReScanStrikeDirReceiver extends BroadcastReceiver {

	public ReScanStrikeDirReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LogicFactory.getStrikePackageLogic(context).reInstallZipedDirPackage();
	}

}
