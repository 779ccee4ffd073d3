/*
 * Callback that fills a header view for a given column index.
 */
package com.torvonix.android.calendartable.callback;

import android.view.View;

public interface FillHeaderHelper {
    void fill(View view, int column);
}
