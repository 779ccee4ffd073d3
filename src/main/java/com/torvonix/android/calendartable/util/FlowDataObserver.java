/*
 * On adapter changes, finds the flow's current child view among the adapter's items, records its
 * index as selectedPosition, then calls destroyLeft; if no item equals the view, selectedPosition
 * stays unchanged.
 */
package com.torvonix.android.calendartable.util;

import android.database.DataSetObserver;
import android.view.View;

final class FlowDataObserver extends DataSetObserver {
	final ViewFlow flow;
	FlowDataObserver(ViewFlow f) {
		flow = f;
	}
	@Override
	public final void onChanged() {
		final View view = flow.getChildAt(flow.currentChildIndex);
		if (view != null) {
			// search for the new index of the current view
			final int count = flow.adapter.getCount();
			for (int i = 0; i < count; i++) {
				if (view.equals(flow.adapter.getItem(i))) {
					flow.selectedPosition = i;
					break;
				}
			}
		}
		flow.destroyLeft();
	}

	@Override
	public final void onInvalidated() {
	}

}
