/*
 * Handles the network-error dialog's buttons. Positive calls the retry listener if one was given,
 * negative does nothing beyond the alert's own dismissal, and neutral opens the system settings.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

final class NetworkDialogClickListener implements DialogInterface.OnClickListener {
    final NetworkErrorDialog owner;
    final Context context;
    final RetryListener listener;

    NetworkDialogClickListener(NetworkErrorDialog owner, Context ctx, RetryListener retryListener) {
        this.owner = owner;
        context = ctx;
        listener = retryListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	switch (which) {
		case DialogInterface.BUTTON_POSITIVE: // retry
			if (listener != null)
				listener.onRetry();
			break;
		case DialogInterface.BUTTON_NEGATIVE: // cancel
			break;
		case DialogInterface.BUTTON_NEUTRAL: // setting
            Intent intent = new Intent();
            // API 14 and later open the general settings screen by action. Older versions target
            // the wireless settings activity by its explicit class name.
            if (Build.VERSION.SDK_INT >= 14) {
                intent = new Intent(Settings.ACTION_SETTINGS);
            } else {
                intent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
            }

            context.startActivity(intent);
			break;
		default:
			break;
		}
    }
}
