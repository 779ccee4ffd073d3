/*
 * Callback run when the user asks to retry after a network error.
 */
package com.torvonix.android.pad.zdclock.ui.view;

public interface RetryListener {
    void onRetry();
}
