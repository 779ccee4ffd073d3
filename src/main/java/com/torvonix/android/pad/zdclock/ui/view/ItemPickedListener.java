/*
 * Listener that receives the MediaSettings ring a picker has chosen.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import com.torvonix.android.zdclock.model.MediaSettings;

public interface ItemPickedListener {

    /**
     * 选定后出发的事件
     */
    void onItemPicked(MediaSettings ring);
}
