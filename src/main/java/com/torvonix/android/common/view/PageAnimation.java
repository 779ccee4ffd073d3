/*
 * Animates the three page slots of a FlingGallery from the target slot's current scroll offset to
 * the offset the gallery gives for the target page. scrollToPage sets the start, end, duration and
 * interpolator, and must run before the animation is started. applyTransformation then moves the
 * slots each frame, and getTransformation places them at the end once time runs out.
 */
package com.torvonix.android.common.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

// View animation class used to scroll FlingGallery from one page to another
final class PageAnimation extends Animation {
    /**
     * endOffset minus startOffset; its sign gives the scroll direction and decides which slot is
     * left alone.
     */
    private int distance = 0;
    private int startOffset = 0;
    private int endOffset = 0;
    private int targetPage = 0;
    final FlingGallery gallery;
    private boolean started = false;

    public PageAnimation(FlingGallery flingGallery) {
        gallery = flingGallery;
    }

    public final void scrollToPage(int page) {
        if (targetPage != page) {
            if (started) {
                // Depending on the direction, snap all slots to the end of the running animation
                int newDirection = (page == FlingGallery.getNextSlot(targetPage)) ? 1
                        : -1;
                // A negative distance counts as moving toward the next slot. The slots jump to the
                // old end only when the new target continues that way, so the new run starts from
                // there.
                int currentDirection = (distance < 0) ? 1 : -1;
                if (currentDirection == newDirection) {
                    gallery.pageSlots[0].setOffset(endOffset, targetPage);
                    gallery.pageSlots[1].setOffset(endOffset, targetPage);
                    gallery.pageSlots[2].setOffset(endOffset, targetPage);
                }
            }
            targetPage = page;
        }
        // The start is re-read from the target slot on every call, so a call made during a run
        // continues from where the slots are now.
        startOffset = gallery.pageSlots[targetPage].getScrollOffset();
        endOffset = gallery.getScrollOffsetForPage(targetPage, targetPage);
        distance = endOffset - startOffset;
        setDuration(gallery.animationDuration);
        setInterpolator(gallery.interpolator);
        started = true;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime,
            Transformation transformation) {
        // Overshoot past 1 is clamped. Example: startOffset 100 and endOffset 0 give distance
        // -100, so at interpolated time 0.5 each updated slot gets offset 50.
        float tmp = (interpolatedTime > 1.0F) ? 1.0F : interpolatedTime;
        tmp *= distance;
        int scrollOffset = startOffset + (int) tmp;
        for (int i = 0; i < 3; i++) {
            // Nothing moves when distance is 0. Otherwise the slot that getPrevSlot returns for
            // the target is skipped while distance is positive, and the one getNextSlot returns
            // while it is negative.
            if ((distance == 0)
                    || ((distance > 0) && (i == FlingGallery.getPrevSlot(targetPage)))
                    || ((distance < 0) && (i == FlingGallery.getNextSlot(targetPage)))) {
                continue;
            }
            gallery.pageSlots[i].setOffset(scrollOffset, targetPage);
        }
    }

    @Override
    public final boolean getTransformation(long drawingTime,
            Transformation outTransformation) {
        boolean stillAnimating = false;
        // Once the base animation reports its end, every slot is placed exactly at endOffset, so
        // the int truncation in applyTransformation leaves no gap; started is then cleared.
        if (!super.getTransformation(drawingTime, outTransformation)) {
            gallery.pageSlots[0].setOffset(endOffset, targetPage);
            gallery.pageSlots[1].setOffset(endOffset, targetPage);
            gallery.pageSlots[2].setOffset(endOffset, targetPage);
            started = false;
        } else if (!gallery.isTouched && !gallery.isDragging) {
            stillAnimating = true;
        }

        return stillAnimating;
    }
}
