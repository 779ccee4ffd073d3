/*
 * Hides the activity's frame when the change callback fires, and does nothing else.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import com.torvonix.android.pad.zdclock.ui.view.OnPreNotifyChangedListener;

final class TemplateRefreshListener implements OnPreNotifyChangedListener {
    final BaseTemplateActivity activity;

    TemplateRefreshListener(BaseTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged() {
        activity.hideFrame();
    }
}
