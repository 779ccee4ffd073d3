/*
 * Callback that receives the long-pressed view and the DayCell it shows.
 */
package com.torvonix.android.calendartable.listener;

import android.view.View;

import com.torvonix.android.calendartable.model.DayCell;

public interface OnDayLongClickListener {
    void onDayLongClick(View view, DayCell dayCell);
}
