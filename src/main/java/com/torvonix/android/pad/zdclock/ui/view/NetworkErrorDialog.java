/*
 * Builds a single alert at construction time, offering retry and cancel when the network is
 * unavailable, and shows it through DialogShowHandler. show() only sends a message, so the dialog
 * appears on the looper of the thread that constructed this object.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.torvonix.android.pad.zdclock.R;

/**
 * 网络断开警告
 */
public final class NetworkErrorDialog {
    Dialog dialog;
    private Handler handler;

    public NetworkErrorDialog(Context context, RetryListener retryListener) {
        handler = new DialogShowHandler(this);
        DialogInterface.OnClickListener leftListener = new NetworkDialogClickListener(this, context, retryListener);
        DialogInterface.OnCancelListener cancelListener = new NetworkDialogCancelListener(this, retryListener);
        // One click listener serves both buttons and tells them apart by the which argument it
        // receives.
        dialog = (new AlertDialog.Builder(context)).setTitle(R.string.dialog_title_text).setMessage(R.string.update_network_not_available)
        .setNegativeButton(R.string.btn_cancel, leftListener)
        .setPositiveButton(R.string.btn_retry, leftListener)
        .setOnCancelListener(cancelListener)
                .create();
    }

    public final void show() {
        handler.sendEmptyMessage(0);
    }
}
