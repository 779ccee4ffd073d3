/*
 * Gives the guide ViewFlow a listener for item changes and measurements; both callbacks are empty,
 * so page changes have no side effect here.
 */
package com.torvonix.android.pad.zdclock.ui.guide;

import android.view.View;

import com.torvonix.android.calendartable.util.FlowItemListener;

final class GuideFlowListener implements FlowItemListener {

	final GuidSummaryActivity summaryActivity;

	GuideFlowListener(GuidSummaryActivity summaryActivity) {
		this.summaryActivity = summaryActivity;
	}

	@Override
	public void onItemChanged(View view, int position) {
	}

	@Override
	public void onItemMeasured(View view, int width, int height) {

	}

}
