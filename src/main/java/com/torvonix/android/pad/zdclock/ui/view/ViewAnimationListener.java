/*
 * Coordinates BaseFrameView's right-hand panel with its slide animations. While an animation runs,
 * animationEnabled is false, and an incoming view is added and tagged with its position when the
 * animation starts. When an outgoing animation ends, the panel is emptied and the given view
 * slides in, unless the panel's tag already equals that position, in which case the tag becomes
 * 99.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.view.View;
import android.view.animation.Animation;

final class ViewAnimationListener implements Animation.AnimationListener {
    final BaseFrameView frameView;
    final boolean animateIn;
    final View view;
    final int position;

    ViewAnimationListener(BaseFrameView frameView, boolean animateIn, View animatedView, int position) {
        this.frameView = frameView;
        this.animateIn = animateIn;
        view = animatedView;
        this.position = position;
    }

    public void onAnimationEnd(Animation animation) {
        frameView.animationEnabled = true;
        if (!animateIn) {
            frameView.rightViewContainer.removeAllViews();
            // The panel's tag still holds the old position here, so a request for the position
            // just shown leaves the panel empty instead of sliding that view back in.
            if (view != null && !frameView.rightViewContainer.getTag().equals(Integer.valueOf(position)))
                frameView.slideInRightView(position, view);
            else
                frameView.rightViewContainer.setTag(Integer.valueOf(99));
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
        frameView.animationEnabled = false;
        if (animateIn) {
            // The view is added at animation start so it is already in the panel while it slides
            // in.
            frameView.rightViewContainer.addView(view, BaseFrameView.MATCH_WRAP_PARAMS);
            frameView.rightViewContainer.setTag(position);
            view.setTag(Integer.valueOf(position));
        }
    }
}
