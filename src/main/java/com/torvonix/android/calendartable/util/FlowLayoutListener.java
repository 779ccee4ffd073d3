/*
 * Runs after the flow's first layout pass: it unregisters the flow's layout listener so it fires
 * once, then applies initialSelection.
 */
package com.torvonix.android.calendartable.util;

import android.view.ViewTreeObserver;

final class FlowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ViewFlow flow; 
	
	FlowLayoutListener(ViewFlow f) {
		flow = f;
	}

	@Override
	public final void onGlobalLayout() {
		flow.getViewTreeObserver().removeGlobalOnLayoutListener(flow.layoutListener);
		flow.setSelection(flow.initialSelection);
	}
}
