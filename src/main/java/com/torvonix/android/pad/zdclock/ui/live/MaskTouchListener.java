package com.torvonix.android.pad.zdclock.ui.live;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

/** A touch on the first-visit mask starts its fade-out; the touch goes no further. */
final class MaskTouchListener implements View.OnTouchListener {
    private final LiveDetailActivity activity;
    private final Animation animation;

    MaskTouchListener(LiveDetailActivity activity, Animation animation) {
        this.activity = activity;
        this.animation = animation;
    }

    public boolean onTouch(View v, MotionEvent event) {
        // Every event of a touch restarts the fade, so a long drag keeps the mask until the events
        // stop.
        activity.maskView.startAnimation(animation);
        // true consumes the event, so the page under the mask gets none of it.
        return true;
    }
}
