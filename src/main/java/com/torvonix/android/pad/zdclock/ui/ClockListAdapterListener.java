/*
 * When the popup is dismissed, first tells the clock list activity, then clears the adapter's
 * selection so no list row stays marked as selected.
 */
package com.torvonix.android.pad.zdclock.ui;

import com.torvonix.android.pad.zdclock.adapter.ClockAdapter;
import com.torvonix.android.pad.zdclock.ui.view.OnPopupDismissListener;

final class ClockListAdapterListener
    implements OnPopupDismissListener
{
    final BaseClockListActivity activity;
    final ClockAdapter adapter;

    ClockListAdapterListener(BaseClockListActivity activity, ClockAdapter adapter)
    {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onDismiss()
    {
        activity.onPopupDismissed();
        adapter.setNoneSelected();
    }
}
