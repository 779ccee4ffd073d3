/*
 * On a template state change, collapses the list layout of the home activity, but only while the
 * list is actually shown on screen.
 */
package com.torvonix.android.pad.zdclock.ui;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.view.TemplateStateListener;

final class HomeDrawerCollapseListener
    implements TemplateStateListener
{
    final HomeActivity activity;

    HomeDrawerCollapseListener(HomeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onStateChanged()
    {
        if (activity.findViewById(R.id.list).isShown())
            activity.collapseLayout(activity.findViewById(R.id.list_layout));
    }
}
