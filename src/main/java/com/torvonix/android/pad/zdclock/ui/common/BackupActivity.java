/*
 * Backs up and restores clock data on the SD card through IBackupLogic. The backup button and the
 * restore confirmation both set backupMode before starting the work. The ProcessorListener
 * callbacks read that flag to choose the progress style and the finishing message.
 * refreshBackupStatus shows the last backup info, or shows a card-missing icon and disables both
 * buttons. It runs on start, after each finish and on every storage broadcast. The receiver is
 * registered in onStart and removed in onPause.
 */
package com.torvonix.android.pad.zdclock.ui.common;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvonix.android.common.utils.SDCardUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.BaseFrameActivity;
import com.torvonix.android.zdclock.logic.IBackupLogic;
import com.torvonix.android.zdclock.logic.impl.BackupLogicImpl;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;

public class BackupActivity extends BaseFrameActivity implements View.OnClickListener,
        BackupLogicImpl.ProcessorListener {
    /**
     * Package-private so RestoreConfirmListener can start a restore with it.
     */
    IBackupLogic backupService;
    /**
     * True for a backup and false for a restore. It is written just before each operation starts
     * and read by onProcessor and onFinish.
     */
    boolean backupMode = true;
    /**
     * Non-null only between onStart and onPause. It is nulled after unregistering so a repeated
     * onPause does not unregister twice.
     */
    private BroadcastReceiver storageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.backup);

        backupService = LogicFactory.getBackupLogic(this);
        findViewById(R.id.btn_backup).setOnClickListener(this);
        findViewById(R.id.btn_restore).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    private void showStatus(int icon, String message) {
        ((ImageView) findViewById(R.id.icon)).setImageResource(icon);
        ((TextView) findViewById(R.id.info)).setText(message);
    }

    private void setButtonsEnabled(boolean enabled) {
        findViewById(R.id.btn_backup).setEnabled(enabled);
        findViewById(R.id.btn_restore).setEnabled(enabled);
    }

    /**
     * Package-private because BackupReceiver calls it on each storage broadcast.
     */
    final void refreshBackupStatus() {
        try {
            showStatus(R.drawable.data, backupService.getLastBackupFileInfo(this));
            setButtonsEnabled(true);
        } catch (SDCardUtils.SDCardNotFoundExcetpion e) {
            showSdcardMissing();
            // Without a card neither backup nor restore can run, so both buttons stay disabled
            // until a later refresh finds the card.
            setButtonsEnabled(false);
        }
    }

    private void showSdcardMissing() {
        showStatus(R.drawable.sdcard_not_found, getString(R.string.str_sdcard_not_found));
    }

    @Override
    protected void onStart() {
        super.onStart();

        storageReceiver = new BackupReceiver(this);
        SDCardUtils.registerReceiver(this, storageReceiver);
        refreshBackupStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (storageReceiver != null) {
            unregisterReceiver(storageReceiver);
            storageReceiver = null;
        }
    }

    @Override
    public final void onProcessor(int current, int total, Object obj) {
        showProgress(current, total, obj, backupMode);
    }

    @Override
    public final void onError(Exception e) {
        if (e instanceof SDCardUtils.SDCardNotFoundExcetpion) {
            showSdcardMissing();
        } else {
            showStatus(R.drawable.data, e.toString());
        }
        // Progress is dismissed in both branches, so a failed run never leaves the progress view
        // showing.
        dismissProgress();
    }

    @Override
    public final void onStartProcess() {
    }

    @Override
    public final void onFinish(boolean isHasSecurityClock) {
        // The toast text follows the mode of the operation that just ended.
        int message = backupMode ? R.string.str_data_backup_finish : R.string.str_data_restore_finish;
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();

        // The refresh runs after either operation so the status line reflects the backup file now
        // on the card.
        refreshBackupStatus();

        dismissProgress();

        // The lock dialog follows only a restore whose data holds locked clocks, never a backup.
        if (!backupMode && isHasSecurityClock) {
            showRestoreLockDialog();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_backup:
                // Set before backup() so that callbacks during the run see backup mode.
                backupMode = true;
                backupService.backup(this);
                break;
            case R.id.btn_restore:
                // A restore only starts from the yes button through RestoreConfirmListener, and no
                // closes the dialog with nothing changed.
                new AlertDialog.Builder(this).setTitle(R.string.dialog_title_text)
                        .setMessage(R.string.str_data_restore_confirm)
                        .setNegativeButton(R.string.btn_no, null)
                        .setNeutralButton(R.string.btn_yes, new RestoreConfirmListener(this))
                        .show();
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
