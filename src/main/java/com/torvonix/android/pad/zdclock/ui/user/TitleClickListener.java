package com.torvonix.android.pad.zdclock.ui.user;

import android.view.View;

/**
 * A tap on the title closes the user centre.
 */
final class TitleClickListener implements View.OnClickListener {
    private final UserCenterActivity activity;

    TitleClickListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    /**
     * Finishes without setting a result and without choosing a transition.
     */
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
