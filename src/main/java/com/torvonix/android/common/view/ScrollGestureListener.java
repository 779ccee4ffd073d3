/*
 * Decides when a touch becomes a horizontal drag of a FlingGallery. onDown stops any animation.
 * onScroll returns true once the finger's horizontal travel, capped by how far the animation could
 * move in the elapsed time, passes the gallery's scrollThreshold. At that point it hands the
 * gesture's first down event to the gallery's gesture listener.
 */
package com.torvonix.android.common.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    final FlingGallery gallery;

    private ScrollGestureListener(FlingGallery flingGallery) {
        gallery = flingGallery;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2,
            float distanceX, float distanceY) {
        if (e2.getAction() == MotionEvent.ACTION_MOVE) {
            // The parameters are reused: distanceX becomes the cap (width over duration in
            // seconds, times the seconds since scrollStartTime), and distanceY becomes the travel
            // from e1, clamped to plus or minus the cap and made positive.
            distanceX = (float) (gallery.galleryWidth / (gallery.animationDuration / 1000.0F))
                    * ((float) (System.currentTimeMillis() - gallery.scrollStartTime) / 1000.0F);
            distanceY = e1.getX() - e2.getX();
            if (distanceY < -distanceX)
                distanceY = -distanceX;
            distanceY = Math.abs((distanceY > distanceX) ? distanceX
                    : distanceY);
            if (distanceY > gallery.scrollThreshold) {
                gallery.galleryGestureListener.setLastDownEvent(e1);
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        gallery.beginTouch();
        gallery.stopAnimation();
        return false;
    }

    ScrollGestureListener(FlingGallery flingGallery, byte byte0) {
        this(flingGallery);
    }
}
