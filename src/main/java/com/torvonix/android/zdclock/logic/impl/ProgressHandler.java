/*
 * Turns worker messages into listener calls on the handler's looper thread: code 0 is progress, 1
 * is finished and 2 is error. Codes 0 and 2 are dropped when no listener is set.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.torvonix.android.zdclock.database.dao.ClockDao;

import java.io.Serializable;

final class ProgressHandler extends Handler {
	
	final BackupManagerImpl owner;
	
	ProgressHandler(BackupManagerImpl owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
        	if (owner.listener != null) {
        		Bundle bundle = msg.getData();
        		Serializable obj = bundle.getSerializable("object_key");
        		owner.listener.onProgress(owner.importedCount, bundle.getInt("processor_value"), obj);
        	}
        	break;
        case 1:
        	if (owner.listener != null) {
        		final Boolean hasRecurring = (Boolean) msg.obj;
        		owner.listener.onFinished(hasRecurring);
        	}
        	// Runs with or without a listener and after imports as well as exports, so
        	// canAutoBackup stays false until the flag is set again.
        	ClockDao.setNeedBackup(owner.context, false);
        	break;
        case 2:
        	if (owner.listener != null) {
        		owner.listener.onError(owner.error);
        		// The stored error is cleared only when a listener received it.
        		owner.error = null;
        	}
        	break;
        }
    }
}
