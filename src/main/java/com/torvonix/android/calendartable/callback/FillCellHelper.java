/*
 * Callback that fills a given cell view from its CellInfo.
 */
package com.torvonix.android.calendartable.callback;

import android.view.View;

import com.torvonix.android.calendartable.logic.CellInfo;

public interface FillCellHelper {
    void fill(View view, CellInfo info);
}
