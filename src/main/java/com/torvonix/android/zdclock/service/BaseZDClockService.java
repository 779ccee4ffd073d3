/*
 * Background service that sets up alarm scheduling when created and keeps two broadcast receivers
 * for its lifetime: one for the system minute tick and one for time or date changes. onCreate
 * records the first run time, schedules clocks, sets up the remind-add logic and hands any
 * missed-page-style clocks to the onAlarmsLoaded hook, then registers the receivers. Each onStart
 * compares the device model and first CPU info line with two static lists and, on a match,
 * acquires or releases a wake lock according to the keep-CPU-awake setting. onDestroy unregisters
 * both receivers and releases the lock.
 */
package com.torvonix.android.zdclock.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.PowerManager;

import com.torvonix.android.common.DeviceInfo;
import com.torvonix.android.common.DeviceUtils;
import com.torvonix.android.common.utils.WakeLockHelper;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.logic.IClockLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.util.BroadcastUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseZDClockService extends Service {

    /**
     * Exact-match lists checked in onStart. List.contains uses equals, so a model or CPU string
     * that differs in spacing or case does not match; only the CPU string is trimmed first.
     */
    public static final List<String> wakeLockModels = new ArrayList<String>();
    public static final List<String> wakeLockCpuInfos = new ArrayList<String>();

    /**
     * Clock logic obtained in onCreate, scheduled once there and asked for the missed-page-style
     * clock list.
     */
    private IClockLogic scheduler;
    private BroadcastReceiver tickReceiver;
    private BroadcastReceiver timeSetReceiver;

    // Device models and CPU infos on which the CPU may be kept awake
    static {
        wakeLockModels.add("HUAWEI T8300");
        wakeLockModels.add("U9200");
        wakeLockModels.add("GT-I9003");
        wakeLockModels.add("ME722");
        wakeLockModels.add("ME511");
        wakeLockModels.add("U8860");
        wakeLockModels.add("MT710");
        wakeLockModels.add("ME501");
        wakeLockModels.add("LG-P990");
        wakeLockModels.add("ZTE-T U960");

        wakeLockCpuInfos.add("ARMv7 Processor rev 3 (v7l)");
    }

    /**
     * Binding is not supported, so clients can only start this service.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The receivers are registered only after the initial schedule and remind-add setup, so any
     * time change handled by refreshAlarms comes after them.
     */
    public void onCreate() {
        super.onCreate();
        ConfigManager.getInstance(getApplicationContext()).setFirstRunTimeMillis();
        scheduler = LogicFactory.getClockLogic(getApplicationContext());
        scheduler.schedule();
        LogicFactory.getRemindAddLogic(getApplicationContext()).setup();
        // The hook is skipped for a null or empty list, so an overriding subclass only ever
        // receives a non-empty list.
        List alarms = scheduler.getMissPageStyleClockList();
        if (alarms != null && !alarms.isEmpty()) {
            onAlarmsLoaded(alarms);
        }

        tickReceiver = new TimeTickReceiver(this);
        BroadcastUtils.registerTimeTick(this, tickReceiver);

        IntentFilter dateSystemFilter = new IntentFilter();
        dateSystemFilter.addAction(Intent.ACTION_TIME_CHANGED);
        dateSystemFilter.addAction(Intent.ACTION_DATE_CHANGED);
        timeSetReceiver = new TimeSetReceiver(this);
        registerReceiver(timeSetReceiver, dateSystemFilter);
    }

    /**
     * Empty hook for subclasses, called at most once per onCreate with the non-empty
     * missed-page-style list.
     */
    protected void onAlarmsLoaded(List alarms) {
    }

    public void onDestroy() {
        super.onDestroy();

        // Each receiver field is nulled after unregistering, so a second pass through this code
        // does not unregister it again.
        if (tickReceiver != null) {
            unregisterReceiver(tickReceiver);
            tickReceiver = null;
        }
        if (timeSetReceiver != null) {
            unregisterReceiver(timeSetReceiver);
            timeSetReceiver = null;
        }

        releaseWakeLock();
    }

    /**
     * Null means no lock is held; set only by onStart on a matching device with the setting on,
     * and cleared by releaseWakeLock.
     */
    private PowerManager.WakeLock wakeLock;

    private void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Runs on every start request. Only on a device whose model or trimmed first CPU line is
     * listed does it set the containsDevice flag and adjust the wake lock; on any other device it
     * does nothing.
     */
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        Context context = getApplicationContext();

        ConfigManager settings = ConfigManager.getInstance(context);

        String[] cpuInfo = DeviceUtils.getCpuInfo();
        // Assumes getCpuInfo returns at least one element; an empty array would throw here.
        String cpuInfo1 = cpuInfo[0].trim();

        if (wakeLockModels.contains(DeviceInfo.getModel()) || wakeLockCpuInfos.contains(cpuInfo1)) {
            settings.setContainsDevice(true);

            if (settings.getKeepCpuWake()) {
                // The null check means repeated start requests acquire the lock at most once, so
                // the single release in releaseWakeLock balances it.
                if (wakeLock == null) {
                    wakeLock = WakeLockHelper.createWakeLock(this);
                    wakeLock.acquire();
                }
            } else {
                releaseWakeLock();
            }
        }
    }

    /**
     * Re-runs only the remind-add setup, not the clock schedule; TimeSetReceiver calls it on every
     * time or date change.
     */
    protected final void refreshAlarms() {

        LogicFactory.getRemindAddLogic(getApplicationContext()).setup();

    }
}
