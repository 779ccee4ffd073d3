/*
 * Touch listener that collapses the templates of a CustomTemplateLayout on each finger-down and
 * consumes every touch event.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.view.MotionEvent;
import android.view.View;

final class TemplateTouchListener implements View.OnTouchListener {

    final CustomTemplateLayout layout;

    TemplateTouchListener(final CustomTemplateLayout layout) {
        super();
        this.layout = layout;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            layout.collapseTemplates();
        }
        // Returning true for every action consumes the event, so the touched view's own touch
        // handling never runs.
        return true;
    }
}
