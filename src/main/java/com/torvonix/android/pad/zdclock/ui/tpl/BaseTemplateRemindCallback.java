/*
 * Saves the media settings picked in the reminder picker by passing them to the media-settings
 * logic from LogicFactory, with the template activity as its context.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import com.torvonix.android.pad.zdclock.ui.view.ItemPickedListener;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.MediaSettings;

final class BaseTemplateRemindCallback implements ItemPickedListener {

    final BaseTemplateActivity activity;

    BaseTemplateRemindCallback(BaseTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemPicked(MediaSettings settings) {
        // The update is keyed by the tid carried in the settings, so the settings object passed in
        // must already carry that tid.
        LogicFactory.getMediaSettingsLogic(activity).updateByTid(settings);
    }
}
