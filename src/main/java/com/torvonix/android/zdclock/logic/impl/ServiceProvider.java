/*
 * Static access point for the logic-layer services; each method returns what the named
 * implementation's factory method gives. Every method is synchronized on the class, so two callers
 * going through here cannot run the same lazily creating getInstance, such as BackupManagerImpl's
 * or RecordFileManager's, at the same time.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.content.Context;

import com.torvonix.android.zdclock.logic.AlarmLogic;
import com.torvonix.android.zdclock.logic.BackupManager;
import com.torvonix.android.zdclock.logic.ChimeService;
import com.torvonix.android.zdclock.logic.ClockController;
import com.torvonix.android.zdclock.logic.ClockIdProvider;
import com.torvonix.android.zdclock.logic.ClockList;
import com.torvonix.android.zdclock.logic.ClockTypeLookup;
import com.torvonix.android.zdclock.logic.Countable;
import com.torvonix.android.zdclock.logic.RecordStore;
import com.torvonix.android.zdclock.logic.SoundFileProvider;
import com.torvonix.android.zdclock.logic.TaskManager;

public class ServiceProvider {
    
    public synchronized static ClockTypeLookup getCalendarService() {
        // Takes no context and returns RemoteContentLoader.getInstance typed as ClockTypeLookup.
        return RemoteContentLoader.getInstance();
    }

    /**
     * 获取操作所有 Clock 的接口类
     */
    public synchronized static AlarmLogic getClockRepository(Context context) {
        // BackupManagerImpl keeps this as clockRepo for scheduling, relabelling and commits during
        // import.
        return ClockManagerImpl.getInstance(context);
    }

    public synchronized static ClockIdProvider getAlarmService(Context context) {
        // Returns RecordLogicImpl's instance typed as ClockIdProvider.
        return RecordLogicImpl.getInstance(context);
    }

    public synchronized static SoundFileProvider getRecordService(
            Context context) {
        // Returns the RecordFileManager singleton, built from the application context on first
        // use.
        return RecordFileManager.getInstance(context);
    }

    public synchronized static ClockController getRingtoneService(Context context) {
        // Uses AlarmPlayer.create rather than a getInstance method.
        return AlarmPlayer.create(context);
    }

    
    /**
     * 获取操作 RingtoneSettings 的接口类
     */
    public synchronized static ClockList getMediaSettingsRepository(Context context) {
        // BackupManagerImpl keeps this as mediaSettingsRepo, which supplies the exported media
        // settings and receives imported ones.
        return AlarmClockManager.getInstance(context);
    }

    public synchronized static ChimeService getWeatherService(Context context) {
        // Returns ChimeManager's instance typed as ChimeService.
        return ChimeManager.getInstance(context);
    }
    
    public synchronized static TaskManager getScheduleService(Context context) {
        // Returns StrikeLogicImpl's instance typed as TaskManager.
        return StrikeLogicImpl.getInstance(context);
    }

    public synchronized static Countable getSettingsService(Context context) {
        // Returns DailyRemindScheduler's instance typed as Countable.
        return DailyRemindScheduler.getInstance(context);
    }

    /**
     * 获取 UserData 相关的操作接口类
     */
    public synchronized static RecordStore getUserDataRepository(Context context) {
        // BackupManagerImpl keeps this as userDataRepo for listing records on export and saving
        // them on import.
        return ReminderLogicImpl.getInstance(context);
    }
    
    public synchronized static BackupManager getBackupService(Context context) {
        // Returns the BackupManagerImpl singleton, which is created with the application context.
        return BackupManagerImpl.getInstance(context);
    }
}
