/*
 * Dialog wrapper over TimeDialog that takes its context from the time control and builds its
 * window as a TimeCtrlDialog.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.app.AlertDialog;
import android.content.Context;

import kankan.wheel.widget.time.TimeCtrl;
import kankan.wheel.widget.time.TimeDialog;

public class TimeWheelDialogCtrl extends TimeDialog {

    public TimeWheelDialogCtrl(final TimeCtrl timeCtrl) {
        super(timeCtrl.getContext(), timeCtrl);
    }

    public TimeWheelDialogCtrl(final TimeCtrl timeCtrl, final int titleTextValue) {
        super(timeCtrl.getContext(), timeCtrl, titleTextValue);
    }

    @Override
    protected final AlertDialog createDialog(final Context context, final int titleTextValue) {
        // The int received here becomes the third button's text resource, so a value of zero or
        // below leaves that button hidden.
        return new TimeCtrlDialog(this, context, getCtrl(), titleTextValue);
    }
}
