/*
 * Click handler that opens the template editor for the activity's backDayTemplate, starting it
 * from the application context.
 */
package com.torvonix.android.pad.zdclock.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.torvonix.android.common.ActivityLauncher;
import com.torvonix.android.pad.zdclock.util.ActivityUtils;

final class LaunchClickListener implements View.OnClickListener {
    final DayCountDownConfigActivity activity;

    LaunchClickListener(DayCountDownConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Context context = activity.getApplicationContext();
        Intent intent = ActivityUtils.getTPLEditorIntent(context, activity.backDayTemplate);
        // NEW_TASK is required when starting an activity from a non-activity context such as the
        // application context; MULTIPLE_TASK lets the editor open in a separate task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        ActivityLauncher.startActivitySafely(activity.getApplicationContext(), intent);
    }
}
