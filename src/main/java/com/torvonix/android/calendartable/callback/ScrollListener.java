/*
 * Callbacks given the old and new page views at scroll start and on scroll failure.
 */
package com.torvonix.android.calendartable.callback;

import android.view.View;

public interface ScrollListener {
    boolean onScrollStart(View oldpageview,View pageview);
    void onScrollFailed(View oldpageview,View pageview);
}
