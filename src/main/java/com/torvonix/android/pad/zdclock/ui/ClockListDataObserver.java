/*
 * Forwards every change in the clock adapter's data to the activity that owns the load task.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.database.DataSetObserver;

final class ClockListDataObserver extends DataSetObserver
{
    final ClockListLoadTask task;

    ClockListDataObserver(ClockListLoadTask task)
    {
        this.task = task;
    }

    public final void onChanged()
    {
        task.activity.onDataChanged();
    }
}
