/*
 * Hides the first-visit mask of the live detail page once its animation ends; only the end
 * callback does anything.
 */
package com.torvonix.android.pad.zdclock.ui.live;

import android.view.View;
import android.view.animation.Animation;

/** Hides the first-visit mask once its fade-out ends. */
final class MaskAnimationListener implements Animation.AnimationListener {
    private final LiveDetailActivity activity;

    MaskAnimationListener(LiveDetailActivity activity) {
        this.activity = activity;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the mask stops taking space and touches.
        activity.maskView.setVisibility(View.GONE);
    }
}
