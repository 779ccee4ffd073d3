/*
 * Dialog button listener that opens the settings screen, SettingsFragmentActivity, from the given
 * activity with an explicit intent; the dialog and button are ignored.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.torvonix.android.pad.zdclock.ui.common.SettingsFragmentActivity;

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
        activity.startActivity(new Intent(activity, SettingsFragmentActivity.class));
    }
}
