/*
 * Maps the three check boxes of a CustomRingSettingView onto its ring settings; the check box id
 * decides which flag receives the new checked state.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.widget.CompoundButton;

import com.torvonix.android.pad.zdclock.R;

final class RingSettingCheckListener implements CompoundButton.OnCheckedChangeListener {

    final CustomRingSettingView ringSettingView;

    RingSettingCheckListener(final CustomRingSettingView ringSettingView) {
        super();
        this.ringSettingView = ringSettingView;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Any other view id is ignored, so one instance can serve all three check boxes.
        switch (buttonView.getId()) {
            case R.id.checkbox1:
                ringSettingView.ring.setVibrate(isChecked);
                break;
            case R.id.checkbox2:
                ringSettingView.ring.setCresc(isChecked);
                break;
            case R.id.checkbox3:
                ringSettingView.ring.setSilentRing(isChecked);
                break;
            default:
                break;
        }
    }
}
