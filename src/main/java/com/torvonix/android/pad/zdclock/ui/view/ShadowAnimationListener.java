/*
 * Animation listener that, when an animation ends, shows or removes the shadow view of a
 * CustomTemplateLayout according to the visible flag given at construction.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.view.View;
import android.view.animation.Animation;

import com.torvonix.android.pad.zdclock.R;

final class ShadowAnimationListener implements Animation.AnimationListener {

    final CustomTemplateLayout layout;
    final boolean visible;

    ShadowAnimationListener(final CustomTemplateLayout layout, final boolean visible) {
        super();
        this.layout = layout;
        this.visible = visible;
    }

    @Override
    public final void onAnimationStart(final Animation animation) {

    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        // GONE is used rather than INVISIBLE, so a hidden shadow takes no layout space.
        layout.findViewById(R.id.shadow).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {

    }
}
