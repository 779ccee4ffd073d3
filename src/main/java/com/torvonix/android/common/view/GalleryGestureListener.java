/*
 * Turns gestures into page moves of a FlingGallery. Once a drag is under way, onScroll moves all
 * three page slots together by the finger's travel since the down event passed to
 * setLastDownEvent. onFling calls movePrevious or moveNext, and taps or long presses stop the
 * running animation. setLastDownEvent must be called before a move or fling reaches this listener,
 * since both read that event.
 */
package com.torvonix.android.common.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class GalleryGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final void setLastDownEvent(MotionEvent ev) {
        lastDownEvent = ev;
    }

    /**
     * The down event that onScroll and onFling measure travel from; it stays unset until
     * setLastDownEvent is called.
     */
    private MotionEvent lastDownEvent;
    final FlingGallery gallery;

    private GalleryGestureListener(FlingGallery flingGallery) {
        gallery = flingGallery;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2,
            float distanceX, float distanceY) {
        if (e2.getAction() == MotionEvent.ACTION_MOVE) {
            // The first move of a drag marks the gallery as touched and dragging, and stops any
            // page animation. It also records the start time and the current slot's scroll offset,
            // which later moves are measured from.
            if (!gallery.isDragging) {
                gallery.beginTouch();
                gallery.beginDrag();
                gallery.stopAnimation();
                gallery.scrollStartTime = System.currentTimeMillis();
                gallery.scrollStartOffset = gallery.pageSlots[gallery.currentSlot]
                        .getScrollOffset();
            }
            // Limit the drag to the distance the animation could cover in the elapsed time
            float maxDistance = (float) (gallery.galleryWidth / (gallery.animationDuration / 1000.0F))
                    * ((float) (System.currentTimeMillis() - gallery.scrollStartTime) / 1000.0F);
            // Example: galleryWidth 480 and animationDuration 250 give 1920 px per second, so 100
            // ms into the drag the travel is capped at 192 px either way. The distanceX argument
            // is replaced by the total travel since the down event.
            distanceX = lastDownEvent.getX() - e2.getX();
            if (distanceX < -maxDistance)
                distanceX = -maxDistance;
            distanceX = (distanceX > maxDistance) ? maxDistance : distanceX;
            // The offset is kept within one gallery width either way; e.g. a start of 400 plus a
            // travel of 192 on a 480-wide gallery gives 592, which is cut to 480.
            int i = Math.round(gallery.scrollStartOffset + distanceX);
            if (i >= gallery.galleryWidth)
                i = gallery.galleryWidth;
            if (i <= -gallery.galleryWidth)
                i = -gallery.galleryWidth;
            gallery.pageSlots[0].setOffset(i, gallery.currentSlot);
            gallery.pageSlots[1].setOffset(i, gallery.currentSlot);
            gallery.pageSlots[2].setOffset(i, gallery.currentSlot);
        }
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2,
            float velocityX, float velocityY) {
        // A fling counts only if the vertical travel is at most 250 px and the horizontal travel
        // exceeds 120 px at more than 400 px per second; a rightward fling goes back a page, a
        // leftward one goes forward.
        if (Math.abs(lastDownEvent.getY() - e2.getY()) <= 250.0F) {
            if (e2.getX() - lastDownEvent.getX() > 120.0F
                    && Math.abs(velocityX) > 400.0F) {
                gallery.movePrevious();
            }
            if (lastDownEvent.getX() - e2.getX() > 120.0F
                    && Math.abs(velocityX) > 400.0F) {
                gallery.moveNext();
            }
        }
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        gallery.stopAnimation();
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        gallery.stopAnimation();
        gallery.handleLongPress();
    }

    GalleryGestureListener(FlingGallery flingGallery, byte byte0) {
        this(flingGallery);
    }
}
