package com.torvonix.android.pad.zdclock.ui.view;

import android.app.Activity;
import android.view.View;

final class FinishClickListener2 implements View.OnClickListener {
    final BaseFrameView frameView;

    FinishClickListener2(BaseFrameView baseframeview) {
        frameView = baseframeview;
    }

    /**
     * The frame view's context must be an Activity, or the cast throws.
     */
    public void onClick(View v) {
        ((Activity) frameView.getContext()).finish();
    }
}
