package com.torvonix.android.pad.zdclock.ui.view;

import android.view.View;

/**
 * Forwards any click on the attached view to the ring setting view, which plays the current ring.
 */
final class RingSettingClickListener implements View.OnClickListener {

    final CustomRingSettingView ringSettingView;

    RingSettingClickListener(final CustomRingSettingView ringSettingView) {
        super();
        this.ringSettingView = ringSettingView;
    }

    @Override
    public final void onClick(final View v) {
        ringSettingView.playRing();
    }
}
