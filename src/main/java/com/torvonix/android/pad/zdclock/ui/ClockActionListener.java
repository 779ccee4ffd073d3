/*
 * Callback for clock actions; i is the action code ClockActionHandler sends.
 */
package com.torvonix.android.pad.zdclock.ui;

import com.torvonix.android.zdclock.model.Clock;

public interface ClockActionListener
{

    public abstract void onClockAction(Clock clock, int i);
}
