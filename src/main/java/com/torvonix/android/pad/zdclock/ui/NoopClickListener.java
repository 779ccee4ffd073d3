/*
 * Dialog button listener whose click does nothing, so the button only closes the dialog.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.content.DialogInterface;

final class NoopClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final HomeActivity activity;

    NoopClickListener(HomeActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
