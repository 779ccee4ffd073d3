/*
 * Long-click callback given the clicked view and that cell's CellInfo, returning a boolean.
 */
package com.torvonix.android.calendartable.callback;

import android.view.View;

import com.torvonix.android.calendartable.logic.CellInfo;

public interface CalendarOnLongClickListener {
    boolean onLongClick(View view, CellInfo info);
}
