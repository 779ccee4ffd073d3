/*
 * Click handler that finishes the Activity hosting a BaseFrameView. It casts the view's context,
 * so that context must be the Activity itself.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.app.Activity;
import android.view.View;

final class FrameBackClickListener implements View.OnClickListener {
    final BaseFrameView frameView;

    FrameBackClickListener(BaseFrameView frameView) {
        this.frameView = frameView;
    }

    public void onClick(View v) {
        ((Activity) frameView.getContext()).finish();
    }
}
