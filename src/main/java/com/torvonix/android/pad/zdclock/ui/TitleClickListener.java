/*
 * On a click of its view, hands the captured CustomTitleView to the frame activity's
 * onTitleViewReady; the clicked view itself is not passed on.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.view.View;

import com.torvonix.android.pad.zdclock.ui.view.CustomTitleView;

final class TitleClickListener
    implements android.view.View.OnClickListener
{
    final BaseFrameActivity activity;
    final CustomTitleView titleView;

    TitleClickListener(BaseFrameActivity activity, CustomTitleView titleView)
    {
        this.activity = activity;
        this.titleView = titleView;
    }

    public final void onClick(View v)
    {
        activity.onTitleViewReady(titleView);
    }
}
