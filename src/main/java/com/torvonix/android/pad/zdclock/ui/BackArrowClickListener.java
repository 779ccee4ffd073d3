package com.torvonix.android.pad.zdclock.ui;

import android.view.View;

/**
 * The title bar's back arrow: hands the tap to the screen's onCancel().
 */
final class BackArrowClickListener implements View.OnClickListener {
    final BaseUIActivity activity;

    BackArrowClickListener(BaseUIActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // The back arrow and the screen's own cancel take the same path.
        activity.onCancel();
    }
}
