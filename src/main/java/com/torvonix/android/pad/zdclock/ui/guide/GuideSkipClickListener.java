/*
 * Skips the rest of the summary guide by finishing the summary activity and starting
 * GuidClickAddActivity from it.
 */
package com.torvonix.android.pad.zdclock.ui.guide;

import android.content.Intent;
import android.view.View;

final class GuideSkipClickListener implements View.OnClickListener {

	final GuidSummaryActivity summaryActivity;

	GuideSkipClickListener(GuidSummaryActivity summaryActivity) {
		this.summaryActivity = summaryActivity;
	}

	@Override
	public void onClick(View v) {
		summaryActivity.finish();
		// Starting after finish still works, since finish only schedules the end.
		summaryActivity.startActivity(new Intent(summaryActivity,
				GuidClickAddActivity.class));
	}
}
