/*
 * Runs on the timer set by BackupManagerImpl.syncBackup and starts a listener-less export whenever
 * the owner's canAutoBackup allows it.
 */
package com.torvonix.android.zdclock.logic.impl;

import java.util.TimerTask;

final class AutoBackupTask extends TimerTask {

	final BackupManagerImpl owner;
	
	AutoBackupTask(BackupManagerImpl owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		if (owner.canAutoBackup(owner.context)) {
			owner.registerListener(null);
		}
	}
}
