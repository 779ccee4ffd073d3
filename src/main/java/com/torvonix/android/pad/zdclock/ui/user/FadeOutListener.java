package com.torvonix.android.pad.zdclock.ui.user;

import android.view.animation.Animation;

/**
 * When the sync image has faded out, it fades in again (while it still pulses).
 */
final class FadeOutListener implements Animation.AnimationListener {
    private final UserCenterActivity activity;

    FadeOutListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The two listeners start each other's animation in turn, so fade-out and fade-in
        // alternate as one continuous pulse.
        UserCenterActivity.restartSyncAnimation(activity, activity.fadeInAnimation);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
