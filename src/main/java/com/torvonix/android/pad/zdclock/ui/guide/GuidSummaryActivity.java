/*
 * Hosts a paged guide summary: a ViewFlow fed by GuideSummaryAdapter, linked to a circle indicator
 * and to item and scroll listeners. The close button skips the rest and moves on to the next guide
 * step. Configuration changes are passed on to the flow.
 */
package com.torvonix.android.pad.zdclock.ui.guide;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.torvonix.android.calendartable.util.CircleFlowIndicator;
import com.torvonix.android.calendartable.util.ViewFlow;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.adapter.GuideSummaryAdapter;
import com.torvonix.android.pad.zdclock.util.ScreenThemes;

public class GuidSummaryActivity extends Activity {
	
	/**
	 * Set in onCreate and read by onConfigurationChanged.
	 */
	private ViewFlow viewFlow;
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		viewFlow.onConfigurationChanged(newConfig);
	}
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ScreenThemes.applyScreenTheme(this);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.circle_layout);
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		viewFlow.setAdapter(new GuideSummaryAdapter(this), 0);
		CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		viewFlow.setFlowItemListener(new GuideFlowListener(this));
		viewFlow.setScrollListener(new GuideScrollListener(this));
		viewFlow.setFlowIndicator(indic);
		// Refresh runs only after the adapter, both listeners and the indicator are attached.
		viewFlow.refresh();

		findViewById(R.id.btn_close).setOnClickListener(
				new GuideSkipClickListener(this));
	}
}
