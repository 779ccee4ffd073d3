package com.torvonix.android.pad.zdclock.service;

import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.torvonix.android.pad.zdclock.controller.Checkable;
import com.torvonix.android.pad.zdclock.controller.impl.AlarmSyncHelper;
import com.torvonix.android.pad.zdclock.controller.impl.DateChangeWatcher;
import com.torvonix.android.pad.zdclock.ui.MissClockActivity;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.logic.IBackupLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.service.BaseZDClockService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class ZDClockService extends BaseZDClockService {
    private Checkable dateChangeWatcher;
    private IBackupLogic backupLogic;

    /**
     * Triggers an alarm sync check. ClockRefreshTask calls it from the timer thread.
     */
    public final void checkAndSync() {
        AlarmSyncHelper.getInstance(getBaseContext()).checkAndSync();
    }

    @Override
    protected final void onAlarmsLoaded(List alarms) {
        // A null or empty list starts no activity.
        if (alarms != null && !alarms.isEmpty()) {
            Intent intent = new Intent(getApplicationContext(), MissClockActivity.class);
            // The cast requires the list to be an ArrayList, or it throws ClassCastException.
            intent.putExtra("com.torvonix.android.zdclock.ClockList", (ArrayList) alarms);
            // NEW_TASK is required because the activity starts from a non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(intent);
        }
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();

        // The clocks are scheduled before the watcher and the backup logic are fetched.
        LogicFactory.getClockLogic(getApplicationContext()).schedule();
        dateChangeWatcher = DateChangeWatcher.getInstance(getApplicationContext());
        backupLogic = LogicFactory.getBackupLogic(getApplicationContext());

        ClockRefreshTask task = new ClockRefreshTask(this);
        // The timer is a daemon, so it does not keep the process alive. It first runs after 60,000
        // ms, then every 14,400,000 ms.
        new Timer(true).schedule(task, 60000, 4 * 3600000); // 4 hours
        new ClockReportThread(this).start();
        // the push messages: each logic fetches in the background when its interval has passed
        PushCallback push = new PushCallback(this);
        LogicFactory.getHandlePushLogic(getApplicationContext()).doPushAsync(push);
        LogicFactory.getHandlePushDialogLogic(getApplicationContext()).doPushAsync(push);

        // Auto-backup is set up once per service creation, and only when it is enabled.
        if (ConfigManager.getInstance(getApplicationContext()).isAutoBackup()) {
            backupLogic.setupAutoBackup();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // dateChangeWatcher is set in onCreate, so this assumes onCreate has run.
        dateChangeWatcher.toggle();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.i("ZDClock", "ZDClockService start success");
    }

}
