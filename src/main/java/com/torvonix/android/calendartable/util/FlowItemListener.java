/*
 * Callbacks reporting a flow item's measured size and index changes.
 */
package com.torvonix.android.calendartable.util;

import android.view.View;

public interface FlowItemListener {
	void onItemMeasured(View view, int w, int h);
	void onItemChanged(View view, int index);
}
