package com.torvonix.android.pad.zdclock.ui.user;

import android.view.animation.Animation;

/**
 * When the sync image has faded in, it fades out again (while it still pulses).
 */
final class FadeInListener implements Animation.AnimationListener {
    private final UserCenterActivity activity;

    FadeInListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The two listeners start each other's animation in turn, so fade-in and fade-out
        // alternate as one continuous pulse.
        UserCenterActivity.restartSyncAnimation(activity, activity.fadeOutAnimation);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
