package com.torvonix.android.pad.zdclock.ui.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns a horizontal fling on the flipper into the next (leftwards) or previous page, unless its
 * flipping is locked; a fling it acts on marks the gesture handled.
 */
final class FlipGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final CustomViewflipper flipper;

    FlipGestureListener(CustomViewflipper flipper) {
        this.flipper = flipper;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // e1 can be null when the down event was not seen. A fling more vertical than horizontal
        // is left alone; equal speeds count as horizontal.
        if (flipper.isFlipLocked() || e1 == null || Math.abs(velocityX) < Math.abs(velocityY)) {
            return false;
        }
        // A leftward fling (negative velocity) goes to the next page; zero or rightward goes to
        // the previous one.
        if (velocityX < 0) {
            flipper.showNext();
        } else {
            flipper.showPrevious();
        }
        return CustomViewflipper.markTouchHandled(flipper);
    }
}
