/*
 * Cancel listener for the network-error dialog. It keeps the owner and the retry listener but does
 * nothing when the dialog is cancelled.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.DialogInterface;

final class NetworkDialogCancelListener implements DialogInterface.OnCancelListener {
    final NetworkErrorDialog owner;
    final RetryListener listener;

    NetworkDialogCancelListener(NetworkErrorDialog owner, RetryListener retryListener) {
        this.owner = owner;
        listener = retryListener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
