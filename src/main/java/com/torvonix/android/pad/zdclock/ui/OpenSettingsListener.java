package com.torvonix.android.pad.zdclock.ui;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Dialog button that opens the settings screen.
 */
final class OpenSettingsListener
    implements android.content.DialogInterface.OnClickListener
{
    final BaseActivity activity;

    OpenSettingsListener(BaseActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        // Starts settings on top of the current activity without finishing it (by name: the
        // settings screen comes with [13]).
        activity.startActivity(new Intent().setClassName(activity,
                "com.torvonix.android.pad.zdclock.ui.common.SettingsFragmentActivity"));
    }
}
