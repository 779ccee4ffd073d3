/*
 * Runnable posted with View.post to start LabelTagLayout's current selection animation later on
 * the UI thread. It does nothing when no animation is set.
 */
package com.torvonix.android.pad.zdclock.ui.view;

final class LabelAnimationStarter implements Runnable {
    final LabelTagLayout owner;

    private LabelAnimationStarter(LabelTagLayout layout) {
        owner = layout;
    }

    /**
     * The byte argument is unused and only selects this package-visible constructor.
     */
    LabelAnimationStarter(LabelTagLayout layout, byte byte0) {
        this(layout);
    }

    @Override
    public void run() {
        if (owner.animation != null) {
            owner.animation.start();
        }
    }
}
