/*
 * Animation listener that, when the animation starts, reports the state change, marks the layout
 * animation as unfinished, calls fadeCover(false) and resets the template; when the animation ends
 * it starts the fast-template layout's animation.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.view.animation.Animation;

import com.torvonix.android.pad.zdclock.R;

final class TemplateFastInListener implements Animation.AnimationListener {

    final CustomTemplateLayout layout;

    TemplateFastInListener(final CustomTemplateLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
        // templateListener is optional, and with none set the state change goes unreported.
        if (layout.templateListener != null) {
            layout.templateListener.onStateChanged();
        }
        layout.layoutAnimEnd = false;
        layout.fadeCover(false);
        layout.resetTemplate();
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        final Animation animFastLayout = layout.createFastAnimation();
        layout.findViewById(R.id.template_fast_layout).startAnimation(animFastLayout);
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {

    }
}
