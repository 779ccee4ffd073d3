package com.torvonix.android.zdclock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvonix.android.zdclock.logic.impl.BackupListener;
import com.torvonix.android.zdclock.logic.impl.ServiceProvider;

public class NeedBackupReceiver extends BroadcastReceiver implements BackupListener {

	@Override
	public void onReceive(Context context, Intent intent) {
		ServiceProvider.getBackupService(context).addListener(this);
	}

	@Override
	public final void onProgress(int stepCode, int total, Object result) {
	}

	@Override
	public final void onError(Exception e) {
	}

	@Override
	public final void onFinished(boolean complete) {
	}
}
