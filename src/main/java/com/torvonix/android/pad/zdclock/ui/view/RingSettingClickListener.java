package com.torvonix.android.pad.zdclock.ui.view;

import android.view.View;

/**
 * Forwards any click on the attached view to the ring setting view, which mutes or restores the volume.
 */
final class RingSettingClickListener implements View.OnClickListener {

    final CustomRingSettingView ringSettingView;

    RingSettingClickListener(final CustomRingSettingView ringSettingView) {
        super();
        this.ringSettingView = ringSettingView;
    }

    @Override
    public final void onClick(final View v) {
        CustomRingSettingView.toggleMute(ringSettingView);
    }
}
