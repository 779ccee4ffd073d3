/*
 * Lets the guide ViewFlow switch to any page, in either direction, by logging and returning true
 * from onViewSelected; scroll stops are ignored.
 */
package com.torvonix.android.pad.zdclock.ui.guide;

import android.util.Log;
import android.view.View;

import com.torvonix.android.calendartable.util.ScrollListener;

final class GuideScrollListener implements ScrollListener {

	final GuidSummaryActivity summaryActivity;

	GuideScrollListener(GuidSummaryActivity summaryActivity) {
		this.summaryActivity = summaryActivity;
	}

	@Override
	public void onScrollStop() {

	}

	@Override
	public boolean onViewSelected(View v,boolean next) {
		Log.i("ZDClock", "onScrollStart");
		// Returning true lets the pager switch to the page.
		return true;
	}
}
