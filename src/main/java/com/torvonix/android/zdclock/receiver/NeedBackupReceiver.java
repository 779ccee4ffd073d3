/*
 * On any broadcast, asks the backup logic whether a backup is due and, if so, starts one with this
 * receiver as the progress listener. Its four listener callbacks are final and empty, so progress,
 * errors and completion are not acted on.
 */
package com.torvonix.android.zdclock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvonix.android.zdclock.logic.IBackupLogic;
import com.torvonix.android.zdclock.logic.impl.BackupLogicImpl;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;

public class NeedBackupReceiver extends BroadcastReceiver implements BackupLogicImpl.ProcessorListener {

	@Override
	public void onReceive(Context context, Intent intent) {
		IBackupLogic backupLogic = LogicFactory.getBackupLogic(context);
		if (backupLogic.isNeedBackup(context)) {
			backupLogic.backup(this);
		}
	}

	@Override
	public final void onProcessor(int stepCode, int total, Object result) {
	}

	@Override
	public final void onStartProcess() {
	}

	@Override
	public final void onError(Exception e) {
	}

	@Override
	public final void onFinish(boolean complete) {
	}
}
