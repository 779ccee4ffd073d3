/*
 * Overshooting interpolator: it starts at 0.04 for input 0, peaks at 1.25 near input 0.71, and
 * eases back to about 1.05 at input 1.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.view.animation.Interpolator;

final class TemplateInterpolator implements Interpolator {

    final CustomTemplateLayout layout;

    TemplateInterpolator(final CustomTemplateLayout layout) {
        this.layout = layout;
    }

    @Override
    public final float getInterpolation(final float in) {
        float out = in * 1.55f - 1.1f;
        out *= out;
        return 1.25f - out;
    }
}
