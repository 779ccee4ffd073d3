package com.torvonix.android.pad.zdclock.ui.tpl;

import android.view.View;

import com.torvonix.android.pad.zdclock.ui.view.SettingsListener;
import com.torvonix.android.zdclock.model.RingtoneSettings;

/**
 * A change is saved on the clock first and then shown in the ringtone view.
 */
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
    public void onSettingsChanged(RingtoneSettings settings) {
        activity.getClock().setAlarmDetail(settings);
        BaseTemplateActivity.updateRingtone(activity, settings);
    }
}
