package com.torvonix.android.pad.zdclock.ui.view;

import android.view.View;

/** Told the page a flipper shows after each flip. */
public interface AdPageListener {
    /**
     * Called with the view now shown and its page number.
     */
    void onPageChanged(View view, int page);
}
