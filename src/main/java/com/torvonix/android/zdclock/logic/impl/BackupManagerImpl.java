/*
 * Singleton that runs XML backups of clocks, media settings and user data on external storage.
 * registerListener starts an export: it prepares the directory and temp file, moves any current
 * data file to a "_last" copy, then hands off to ExportThread. unregisterListener checks storage
 * and the data file, then starts ImportThread. Worker threads report only through sendProgress,
 * sendResult and sendError, which post messages to ProgressHandler; importedCount and error are
 * the shared fields the handler reads back. syncBackup drives automatic exports through
 * AutoBackupTask.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.torvonix.android.common.util.SdcardNotFoundException;
import com.torvonix.android.common.util.StorageUtils;
import com.torvonix.android.common.util.TimeUtils;
import com.torvonix.android.zdclock.database.dao.ClockDao;
import com.torvonix.android.zdclock.logic.AlarmLogic;
import com.torvonix.android.zdclock.logic.ClockList;
import com.torvonix.android.zdclock.logic.RecordStore;
import com.torvonix.android.zdclock.logic.ResourceIds2;
import com.torvonix.android.zdclock.settings.PreferenceStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.Timer;

public final class BackupManagerImpl implements com.torvonix.android.zdclock.logic.BackupManager {

	/**
	 * Created on the first getInstance call and kept for the process; it is built from the
	 * application context so it does not pin an activity.
	 */
	private static com.torvonix.android.zdclock.logic.BackupManager instance;
	
	ClockList mediaSettingsRepo;
	RecordStore userDataRepo;
	AlarmLogic clockRepo;
	Context context;
	private Timer timer;
    /**
     * Static flag set when an export starts and cleared by ExportThread once the write finishes or
     * fails.
     */
    static boolean running = false;
	/**
	 * A Handler built with no looper argument binds to the looper of the constructing thread, so
	 * listener callbacks run there rather than on the worker threads.
	 */
	private Handler handler = new ProgressHandler(this);
	
	/**
	 * Item total shown to the listener as onProgress's first argument; export sets it to the sum
	 * of the three list sizes, import to the total the parser reports with each clock.
	 */
	int importedCount;
	/**
	 * Carries the exception to the handler because an error message holds only its code; a second
	 * sendError before the first is handled replaces it.
	 */
	Exception error;
	
	/**
	 * May be null, as for automatic backups; ProgressHandler checks it before each callback.
	 */
	BackupListener listener;
	
	private BackupManagerImpl(Context context) {
		this.context = context;
		this.mediaSettingsRepo = ServiceProvider.getMediaSettingsRepository(this.context);
		this.userDataRepo = ServiceProvider.getUserDataRepository(this.context);
		this.clockRepo = ServiceProvider.getClockRepository(this.context);
	}
	
	/**
	 * Posts code 0 with the item and index in a Bundle, which is why the payload has to be
	 * Serializable.
	 */
	final void sendProgress(int progress, Serializable obj) {
		Message msg = handler.obtainMessage(0);
		Bundle bundle = new Bundle();
		bundle.putSerializable("object_key", obj);
		bundle.putInt("processor_value", progress);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
	
	void sendError(Exception e) {
		Message msg = handler.obtainMessage(2);
		error = e;
		handler.sendMessage(msg);
	}
	
	/**
	 * Code 1; the boolean is boxed into msg.obj and cast back to Boolean in ProgressHandler.
	 */
	void sendResult(boolean hasRecurring) {
		Message msg = handler.obtainMessage(1);
		msg.obj = hasRecurring;
		handler.sendMessage(msg);
	}
	
	static com.torvonix.android.zdclock.logic.BackupManager getInstance(Context context) {
		if (instance == null) {
			instance = new BackupManagerImpl(context.getApplicationContext());
		}
		return instance;
	}
	
	public static String getDataFilePath() {
		return "/sdcard/.zdclock/".concat("zdclock_data.xml");
	}
	
	@Override
	public final String exportBackup(Context context) throws SdcardNotFoundException {
		String msg = null;
		File temp = new File("/sdcard/.zdclock/".concat("zdclock_data.tmp"));
		File dataFile;
		// a temp file not older than the data file means the last export has not replaced it
		boolean needBackup = !(temp.isFile() && temp.exists()
				&& (dataFile = new File(getDataFilePath())).isFile() && dataFile.exists()
				&& temp.lastModified() >= dataFile.lastModified());
		if (!needBackup) {
			msg = context.getString(ResourceIds2.backupInProgress);
		} else if (StorageUtils.isSdcardMounted()) {
			long lastModifyTime = 0;
			File file = new File(getDataFilePath());
			if (file.isFile()) {
				lastModifyTime = file.lastModified();
			}
			
			// lastModifyTime stays 0 when the data file is missing, which selects the no-backup
			// message.
			if (lastModifyTime > 0) {
				String timeText = TimeUtils.format(lastModifyTime, context.getString(ResourceIds2.backupTimeFormat));
				msg = context.getString(ResourceIds2.lastBackupInfo, timeText,
				        getDataFilePath());
			} else {
				msg = context.getString(ResourceIds2.noBackupFound);
			}
		} else {
			throw new SdcardNotFoundException();
		}
		return msg;
	}

	@Override
	public final void syncBackup() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		timer.schedule(new AutoBackupTask(this), 300000L, 86400000L);
	}

	@Override
	public final void registerListener(BackupListener el) {
		running = true;
		listener = el;
		
		try {
			StorageUtils.ensureDirectory("/sdcard/.zdclock/");
		} catch (Exception e) {
			if (listener != null) {
				listener.onError(e);
			}
			return;
		}
		String temptXMLPath = "/sdcard/.zdclock/".concat("zdclock_data.tmp");
		File temptXMLFile = new File(temptXMLPath);
		try {
			// createNewFile does not fail if the temp file already exists; FileWriter in
			// ExportThread truncates it anyway.
			temptXMLFile.createNewFile();
		} catch (IOException e) {
			if (listener != null) {
				listener.onError(e);
			}
			return;
		}
		File dataXMLFile = new File("/sdcard/.zdclock/".concat("zdclock_data.xml"));
		// Keeps the previous export as zdclock_data_last.xml after deleting the older copy; from
		// here until ExportThread's rename there is no zdclock_data.xml.
		if (dataXMLFile.exists()) {
			File dataBackupXML = new File("/sdcard/.zdclock/".concat("zdclock_data_last.xml"));
			if (dataBackupXML.exists()) {
				dataBackupXML.delete();
			}
			
			dataXMLFile.renameTo(dataBackupXML);
		}
		
		new ExportThread(this, temptXMLPath, temptXMLFile).start();
	}
	
	@Override
	public final void unregisterListener(BackupListener el) {
		listener = el;
		
		if (!StorageUtils.isSdcardMounted()) {
			sendError(new SdcardNotFoundException());
		} else if (!new File(getDataFilePath()).exists()) {
			sendError(new FileNotFoundException(getDataFilePath()));
		} else {
			clockRepo.prepareImport();
			PreferenceStore.getInstance(context).markClockUsed();
			new ImportThread(this).start();
		}
	}
	
	/**
	 * True only when the clock repository does not block backups and the DAO's need-backup flag is
	 * set; ProgressHandler clears that flag after each finished run.
	 */
	public final boolean canAutoBackup(Context context) {
		return !clockRepo.isBackupBlocked() && ClockDao.isNeedBackup(context);
	}
}
