/*
 * Handler that refreshes the clock screen on every message, ignoring its what code and contents.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.os.Handler;
import android.os.Message;

final class ScreenClockHandler extends Handler
{
    final ScreenClockActivity activity;

    ScreenClockHandler(ScreenClockActivity activity)
    {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        activity.refreshScreen();
    }
}
