/*
 * When the drawer closes, reports how long it stayed open and restores the handle's normal
 * background.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.view.View;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.util.StatReporter;

final class DrawerCloseListener
    implements android.widget.SlidingDrawer.OnDrawerCloseListener
{
    final HomeActivity activity;
    final View handleView;

    DrawerCloseListener(HomeActivity activity, View handleView)
    {
        this.activity = activity;
        this.handleView = handleView;
    }

    public final void onDrawerClosed()
    {
        // drawerOpenTime is set by DrawerOpenListener, so the difference is the open time in
        // milliseconds, sent as a decimal string.
        long delta = System.currentTimeMillis() - activity.drawerOpenTime;
        StatReporter.reportEventWithValue("ccst", Long.toString(delta));
        handleView.setBackgroundResource(R.drawable.handle_bg);
    }
}
