/*
 * Listener for a CustomScrollLayout that is told when scrolling settles on an item and when an
 * item is tapped.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.view.View;

public interface ScrollItemListener {

    /**
     * 滚动到某一项的时候触发
     */
    void onScrollItemSelected(CustomScrollLayout layout, View target);

    /**
     * 点击某一项的时候触发
     */
    void onViewSelected(View target);
}
