/*
 * Backup contract: sync, register or unregister listeners, and export a backup as a String. Export
 * declares SdcardNotFoundException.
 */
package com.torvonix.android.zdclock.logic;

import android.content.Context;

import com.torvonix.android.common.exception.SdcardNotFoundException;
import com.torvonix.android.zdclock.logic.impl.BackupListener;

public interface BackupManager {
    void syncBackup();

    void registerListener(BackupListener listener);

    void unregisterListener(BackupListener listener);

    String exportBackup(Context c) throws SdcardNotFoundException;
}
