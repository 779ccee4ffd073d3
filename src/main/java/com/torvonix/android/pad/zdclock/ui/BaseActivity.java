/*
 * Base for the app's full-screen activities. It applies the screen theme before the window is
 * created, registers broadcast receivers for the activity's lifetime and unregisters them in
 * onDestroy. It also gives subclasses a single reused toast, a backup or restore progress dialog
 * and a restore-lock dialog. For statistics, it reports how long the screen stayed in portrait and
 * in landscape. Subclasses change behaviour through empty hooks and through
 * isScreenReceiverEnabled.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.Toast;

import com.torvonix.android.common.DeviceInfo;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.view.CustomProgressDialog;
import com.torvonix.android.pad.zdclock.util.ScreenThemes;
import com.torvonix.android.pad.zdclock.util.StatReporter;
import com.torvonix.android.zdclock.global.ConfigManager;

public abstract class BaseActivity extends Activity {

    /**
     * Created on the first registerAlarmReceiver call and cleared in onDestroy; null means nothing
     * is registered.
     */
    private BroadcastReceiver alarmAlertReceiver;
    private BroadcastReceiver scheduleFinishReceiver;
    private CustomProgressDialog progressDialog;
    private BroadcastReceiver connectivityReceiver;
    /**
     * Start of the current orientation interval, reset in onStart and after each duration report.
     */
    private long orientationStartTime;
    /**
     * One toast is reused for every message, so a new message replaces the text on screen instead
     * of queuing another toast.
     */
    private Toast toast;

    /**
     * 拦截广播做有些页面的亮灭屏操作
     */
    private final BroadcastReceiver screenStateReceiver = new ScreenStateReceiver(this);

    /**
     * Called from onStart only while ConfigManager reports a first run.
     */
    protected void onResumeCheck() {}

    public final void showToastRes(int res) {
        if (toast == null) {
            toast = Toast.makeText(this, res, Toast.LENGTH_SHORT);
        } else {
            // Below SDK 14 the showing toast is cancelled before its text changes; from 14 on the
            // text is changed in place.
            if (DeviceInfo.getSdkVersion() < 14) {
                toast.cancel();
            }
            toast.setText(res);
        }
        toast.show();
    }

    /**
     * Reuses one dialog until dismissProgress clears it, so every call updates max, progress and
     * message; message must not be null, because its toString is called.
     */
    protected final void showProgress(int max, int progress, Object message, boolean isBackup) {
        if(progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.useHorizontalStyle();
            // The title is fixed when the dialog is created, so isBackup is ignored on later calls
            // until dismissProgress runs.
            progressDialog.setTitle(isBackup?R.string.str_data_backup:R.string.str_data_restore);
        }
        progressDialog.show();
        progressDialog.setMax(max);
        progressDialog.setProgress(progress);
        progressDialog.setMessage(message.toString());
    }

    protected void onElapsed(long timeMillis) {
    }

    protected void onIntentResult(Intent data, int resultCode) {

    }

    public final void showToast(String str) {
        if (toast == null) {
            toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
        } else {
            if (DeviceInfo.getSdkVersion() < 14) {
                toast.cancel();
            }
            toast.setText(str);
        }
        toast.show();
    }

    protected void onAvailabilityChanged(boolean isAvailable) {
    }

    /**
     * Each call makes and registers a new receiver, but the field keeps only the latest one, which
     * is the one onDestroy unregisters; call it at most once per activity.
     */
    protected final void registerConnectivityReceiver() {
        connectivityReceiver = new NetworkChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);
    }

    protected final void registerAlarmReceiver() {
        // The null check makes repeated calls register the alarm receiver only once.
        if (alarmAlertReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.torvonix.android.zdclock.ACTION_ALARM_ALERT");
            filter.addCategory("com.torvonix.android.zdclock.CATEGORY");
            alarmAlertReceiver = new NextAlarmReceiver(this);
            registerReceiver(alarmAlertReceiver, filter);
        }
    }

    protected final void dismissProgress() {
        if (progressDialog != null) {
            // Dismissing can throw IllegalArgumentException when the dialog's window is no longer
            // attached; that is ignored, and the field is still cleared, so the next showProgress
            // builds a new dialog.
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // ignore
            }
            progressDialog = null;
        }
    }

    protected final void showRestoreLockDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_title_text)
                .setMessage(R.string.lock_tip_after_restore)
                .setNegativeButton(R.string.btn_no, null);

        // Only the neutral button has an action; the negative button passes no listener.
        builder.setNeutralButton(R.string.btn_yes, new OpenSettingsListener(this));

        builder.show();
    }
    
    /**
     * Must return the same value in onCreate and onDestroy: the screen receiver is registered and
     * unregistered under this check, and unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    protected boolean isScreenReceiverEnabled() {
        return true;
    }

    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that the window and views are built with
        // it.
        ScreenThemes.applyScreenTheme(this);
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.torvonix.android.zdclock.ACTION_SCHEDULE_FINISH");
        filter.addCategory("com.torvonix.android.zdclock.CATEGORY");

        // This receiver is registered for every activity and lives until onDestroy.
        scheduleFinishReceiver = new ScheduleActionReceiver(this);
        registerReceiver(scheduleFinishReceiver, filter);
        
        if (isScreenReceiverEnabled()) {
            IntentFilter filter1 = new IntentFilter();
            filter1.addAction(Intent.ACTION_SCREEN_OFF);
            filter1.addAction(Intent.ACTION_SCREEN_ON);
            registerReceiver(screenStateReceiver, filter1);
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        if (alarmAlertReceiver != null) {
            unregisterReceiver(alarmAlertReceiver);
            alarmAlertReceiver = null;
        }

        if (scheduleFinishReceiver != null) {
            unregisterReceiver(scheduleFinishReceiver);
            scheduleFinishReceiver = null;
        }
        
        // The screen receiver is a final field, so it is never null and this call is the only
        // guard.
        if (isScreenReceiverEnabled()) {
            unregisterReceiver(screenStateReceiver);
        }

        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }

    protected void onPause(){

        super.onPause();

        // Cancels the last toast so it does not stay on screen over another activity.
        if(toast != null){
            toast.cancel();
        }

    }

    protected void onStart() {
        super.onStart();

        // The interval starts on every onStart, so time spent stopped is not counted.
        orientationStartTime = System.currentTimeMillis();

        if (ConfigManager.getInstance(this).isFirstRun()) {
            onResumeCheck();
        }
    }

    protected void onStop() {

        // 统计界面显示时间（竖横屏的）
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait the elapsed time is reported as "cpt" and otherwise as "clt"; for
            // example, 5000 ms in landscape sends "clt" with "5000".
            StatReporter.reportEventWithValue("cpt",
                    Long.toString(System.currentTimeMillis() - orientationStartTime));
            orientationStartTime = System.currentTimeMillis();
        } else {
            StatReporter.reportEventWithValue("clt",
                    Long.toString(System.currentTimeMillis() - orientationStartTime));
            orientationStartTime = System.currentTimeMillis();
        }

        super.onStop();

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The mapping is the reverse of onStop: the resources report portrait sends "clt" and
        // otherwise "cpt". The timer restarts after each report.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            StatReporter.reportEventWithValue("clt",
                    Long.toString(System.currentTimeMillis() - orientationStartTime));
            orientationStartTime = System.currentTimeMillis();
        } else {
            StatReporter.reportEventWithValue("cpt",
                    Long.toString(System.currentTimeMillis() - orientationStartTime));
            orientationStartTime = System.currentTimeMillis();
        }

        super.onConfigurationChanged(newConfig);
    }
}
