/*
 * Links the ring-settings view to the template activity. A reset hides the ring selector, and a
 * change stores the new settings on the clock and then refreshes the ringtone display.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.view.View;

import com.torvonix.android.pad.zdclock.ui.view.SettingsListener;
import com.torvonix.android.zdclock.model.MediaSettings;

final class BaseTemplateTaskCallback implements SettingsListener {

    final BaseTemplateActivity activity;

    BaseTemplateTaskCallback(BaseTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReset() {
        activity.ringSelectView.setVisibility(View.GONE);
    }

    @Override
    public void onSettingsChanged(MediaSettings settings) {
        // Stores the settings on the clock before updateRingtone runs, so the display reflects the
        // value just set.
        activity.getClock().setMediaSettings(settings);
        BaseTemplateActivity.updateRingtone(activity, settings);
    }
}
