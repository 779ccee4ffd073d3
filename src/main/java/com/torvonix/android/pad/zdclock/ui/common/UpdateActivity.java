/*
 * Checks for, downloads and installs an app update through the shared UpdateManager. onStart calls
 * startUpdateCheck, which either shows a network dialog or takes the manager and calls
 * checkUpdateStatus. That method acts on the manager's current state: it may start a version
 * check, install a finished download or offer a new version. Manager callbacks arrive in
 * onStateChanged and onProgress, which post handler messages rather than touching views.
 * stopUpdate clears the listener and marks no update, and it runs before each new check and on
 * destroy.
 */
package com.torvonix.android.pad.zdclock.ui.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvonix.android.common.utils.NetworkUtils;
import com.torvonix.android.common.update.UpdateInfo;
import com.torvonix.android.common.update.UpdateListener;
import com.torvonix.android.common.update.UpdateManager;
import com.torvonix.android.common.update.UpdateRequest;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.controller.impl.NotifierImpl;
import com.torvonix.android.pad.zdclock.ui.BaseFrameActivity;

import java.text.NumberFormat;

public class UpdateActivity extends BaseFrameActivity implements UpdateListener {
    /**
     * These fields are package-private so the handler and the click listeners in this package can
     * reach them.
     */
    TextView hintText;
    TextView progressText;
    ProgressBar checkProgress;
    ProgressBar downloadProgress;
    UpdateManager updater;
    /**
     * Receives the 256 and 258 messages built in onStateChanged and onProgress.
     */
    private Handler handler = new UpdateHandler(this);
    /**
     * Kept so that a later check, once the network is back, can close the offline dialog.
     */
    private Dialog networkDialog;
    private TextView downloadButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NotifierImpl.getInstance(this).cancelMiss();

        setContentView(R.layout.update);

        hintText = (TextView) findViewById(R.id.text_update_hint);
        progressText = (TextView) findViewById(R.id.text_download_progress);

        downloadButton = (TextView) findViewById(R.id.btn_download);
        downloadButton.setOnClickListener(new DownloadClickListener(this));

        findViewById(R.id.btn_cancel).setOnClickListener(new CloseClickListener(this));
        findViewById(R.id.btn_try_again).setOnClickListener(new RetryClickListener(this));

        checkProgress = (ProgressBar) findViewById(R.id.progress_checking_update);
        downloadProgress = (ProgressBar) findViewById(R.id.progress_downloading);

        downloadProgress.setVisibility(View.GONE);
        findViewById(R.id.btn_try_again).setVisibility(View.GONE);
    }

    /**
     * Shows the downloaded and total size in KB and updates the download bar.
     */
    final void showDownloadProgress(int downloaded, int total) {
        // Byte counts are divided by 1024 and shown with at most two decimals. In an English
        // locale, 1536 of 2048 bytes shows "1.5KB / 2KB".
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(2);
        String text = format.format(downloaded / 1024.0F) + "KB / " + format.format(total / 1024.0F) + "KB";
        progressText.setText(text);
        // The bar uses raw byte counts, so its maximum is the total size rather than 100.
        downloadProgress.setProgress(downloaded);
        downloadProgress.setMax(total);
    }

    private void setHintText(int hintId) {
        hintText.setText(hintId);
    }

    /**
     * updater must already be set by startUpdateCheck, or this call throws NullPointerException.
     */
    final void startDownload() {
        updater.startUpdate(this, "market://details?id=com.torvonix.android.pad.zdclock",
                "http://update.example/");
        downloadProgress.setVisibility(View.VISIBLE);
        // The state is read again right after starting, so the hint matches what the manager is
        // now doing.
        checkUpdateStatus();
    }

    /**
     * Start the check process if net work is available.
     */
    final void startUpdateCheck() {
        // When offline, the dialog offers network settings, cancel or retry, all handled by one
        // listener, and no check starts.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            UpdateDialogClickListener listener = new UpdateDialogClickListener(this);
            networkDialog = new AlertDialog.Builder(this).setTitle(R.string.dialog_title_text)
                    .setMessage(R.string.update_network_not_available)
                    .setNeutralButton(R.string.update_set_network, listener)
                    .setNegativeButton(R.string.btn_cancel, listener)
                    .setPositiveButton(R.string.btn_retry, listener)
                    .setOnCancelListener(new UpdateDialogCancelListener(this))
                    .show();
        } else {
            // This runs on a retry that found the network, so the earlier offline dialog is
            // closed.
            if (networkDialog != null) {
                networkDialog.dismiss();
            }
            // Any previous run is stopped and its listener cleared before a fresh check starts.
            stopUpdate();
            updater = UpdateManager.getInstance(this);
            checkUpdateStatus();
        }
    }

    /**
     * stop running check process.
     */
    final void stopUpdate() {
        if (updater != null) {
            UpdateManager.clearListener();
            updater.markNoUpdate();
        }
    }

    final void checkUpdateStatus() {
        // Status 0 is handled by its result code, and statuses 1 and 2 only update the hint. Any
        // other status changes nothing.
        UpdateInfo model = updater.getUpdateState();
        int style = model.getStatus();
        System.out.println("checkUpdateStat.style:" + style);
        switch (style) {
            case 0:
                int result = model.getResultCode();
                System.out.println("showUpdateWaitActivity.result:" + result);
                // Result 3 starts a version check with the channel string. Result 2 installs the
                // finished package and closes the screen. Result 1 shows the new version name and
                // hides the spinner. Any other result shows the downloading hint.
                if (result == 3) {
                    setHintText(R.string.str_update_cheking);
                    UpdateRequest request = new UpdateRequest(getString(R.string.channel));
                    updater.checkVersion(this, "http://update.example/", request);
                } else if (result == 2) {
                    setHintText(R.string.str_update_download_finished);
                    updater.installApk(this);
                    finish();
                } else if (result == 1) {
                    String version = getString(R.string.str_update_has_new_version, model.getVersionName());
                    hintText.setText(version);
                    checkProgress.setVisibility(View.GONE);
                } else {
                    updater.getUpdateState();
                    setHintText(R.string.str_update_downloading);
                }
                break;
            case 1:
                setHintText(R.string.str_update_cheking);
                break;
            case 2:
                setHintText(R.string.str_update_downloading);
                break;
        }
    }

    @Override
    public final void onStateChanged(UpdateInfo model) {
        System.out.println("handleUpdateResult.model.stat:" + model.getStatus());

        // Only status 0 is forwarded, and the handler makes the view changes. Other statuses are
        // dropped here.
        if (model.getStatus() == 0) {
            Message msg = handler.obtainMessage();
            msg.what = 256;
            msg.arg1 = model.getResultCode();
            handler.sendMessage(msg);
        }
    }

    /**
     * Maps an error code to a hint. 0 means no new version, and -1 to -4 map to the network,
     * check-file, package and storage-space errors. Any other code gets the general error. Every
     * path hides the spinner and shows the retry button.
     */
    protected final void onUpdateError(int errorCode) {
        System.out.println("onError:" + errorCode);

        int error;
        switch (errorCode) {
            case -4:
                error = R.string.str_update_err_nospace;
                break;
            case -3:
                error = R.string.str_update_err_pkg;
                break;
            case -2:
                error = R.string.str_update_err_checkfile;
                break;
            case -1:
                error = R.string.str_update_err_network;
                break;
            case 0:
                error = R.string.str_update_no_new_version;
                break;
            default:
                error = R.string.str_update_err_general;
                break;
        }
        setHintText(error);
        checkProgress.setVisibility(View.GONE);
        findViewById(R.id.btn_try_again).setVisibility(View.VISIBLE);
    }

    @Override
    public final void onProgress(UpdateInfo model) {
        // The downloaded and total sizes travel in arg1 and arg2 of a 258 message.
        Message msg = new Message();
        msg.what = 258;
        msg.arg1 = model.getDownloaded();
        msg.arg2 = model.getSize();
        handler.sendMessage(msg);
    }

    @Override
    protected void onDestroy() {
        // Stopped before super so the manager's listener is cleared before the activity goes away.
        stopUpdate();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to the screen checks the network and the update state
        // again.
        startUpdateCheck();
    }
}
