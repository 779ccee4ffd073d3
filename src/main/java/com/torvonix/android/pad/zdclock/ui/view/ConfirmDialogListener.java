/*
 * Handles a confirm dialog's buttons: the neutral button clears the all-clocks-silent setting that
 * ConfigManager holds for the activity, and the negative button runs the optional callback.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.torvonix.android.zdclock.global.ConfigManager;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {

    final ActionCallback listener;
    final Activity activity;

    ConfirmDialogListener(final ActionCallback listener, final Activity activity) {
        super();
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        switch (which) {
        case DialogInterface.BUTTON_NEUTRAL:
            // All-silent is turned off even when no callback is set.
            ConfigManager.getInstance(activity).setAllClockSilent(false);
            if (listener != null) {
                final ActionCallback callback = listener;
            }
            break;
        case DialogInterface.BUTTON_NEGATIVE:
            // The listener may be null, and then the negative button changes nothing.
            if (listener != null) {
                listener.onAction();
            }
            break;
        // The positive button and any other button code land here and do nothing.
        default:
            break;
        }
    }
}
