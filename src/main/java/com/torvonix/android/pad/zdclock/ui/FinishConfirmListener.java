/*
 * Yes button of the finish confirmation dialog: reports an event, then finishes the captured clock
 * through the owning handler, which notifies listeners with code 4 and shows a toast.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.content.DialogInterface;

import com.torvonix.android.pad.zdclock.util.StatReporter;
import com.torvonix.android.zdclock.model.Clock;

final class FinishConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    final ClockActionHandler owner;
    final Clock clock;

    FinishConfirmListener(ClockActionHandler owner, Clock clock)
    {
        this.owner = owner;
        this.clock = clock;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        StatReporter.reportEvent("djas");
        owner.finishClock(clock);
    }
}
