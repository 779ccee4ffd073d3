/*
 * Callbacks for a scroll stopping and for a view being selected, with direction.
 */
package com.torvonix.android.calendartable.util;

import android.view.View;

public interface ScrollListener {
    void onScrollStop();
    boolean onViewSelected(View view, boolean scrollToLeft);
}
