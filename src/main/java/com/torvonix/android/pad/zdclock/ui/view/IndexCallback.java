/*
 * Callback that is handed the new index whenever an index changes.
 */
package com.torvonix.android.pad.zdclock.ui.view;

/**
 * 索引变化的回调
 *
 */
public interface IndexCallback {

    void onIndexChanged(final int index);
}
