/*
 * Yes button of the delete dialog: removes the captured clock through the owning handler, which
 * deletes it, notifies the listener and may show a toast.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.content.DialogInterface;

import com.torvonix.android.zdclock.model.Clock;

final class DeleteConfirmListener
    implements android.content.DialogInterface.OnClickListener
{
    final ClockActionHandler owner;
    final Clock clock;

    DeleteConfirmListener(ClockActionHandler owner, Clock clock)
    {
        this.owner = owner;
        this.clock = clock;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        owner.removeClock(clock);
    }
}
