/*
 * Dialog button listener that finishes the home activity whichever button it is attached to; which
 * and dialog are ignored.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.content.DialogInterface;

final class ExitClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final HomeActivity activity;

    ExitClickListener(HomeActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
