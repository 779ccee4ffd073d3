/*
 * Shows the owning NetworkErrorDialog's dialog when any message arrives, on the looper of the
 * thread that created this handler.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.os.Handler;
import android.os.Message;

final class DialogShowHandler extends Handler {
    final NetworkErrorDialog owner;

    DialogShowHandler(NetworkErrorDialog dialog) {
        super();
        owner = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.dialog.show();
    }
}
