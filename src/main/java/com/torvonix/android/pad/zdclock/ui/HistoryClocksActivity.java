/*
 * Shows the clock history list with two counters: days since first run and the list's total item
 * count. refreshStats fills both counters; onCreate calls it once, after historyListView is found,
 * since it reads that view. A HistoryListListener is attached afterwards, and an OK result for
 * request code 8 closes the screen.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.view.HistoryClockListView;
import com.torvonix.android.zdclock.logic.ClockHistoryLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.util.InstallUtils;

public class HistoryClocksActivity extends BaseTransparentUIActivity
{
	private HistoryClockListView historyListView;

	private ClockHistoryLogic historyLogic;

	final void refreshStats() {
          TextView localTextView1 = (TextView)findViewById(R.id.days_since_first_run); 
          TextView localTextView2 = (TextView)findViewById(R.id.total_history_items_count); 
          getPackageName();
          // Adds one so the first day counts as day 1: 0 days since first run shows 1.
          long l = InstallUtils.getDaysSinceFirstRun(getApplicationContext()) + 1L;
          localTextView1.setText(String.valueOf(l)); 
          localTextView2.setText(String.valueOf(this.historyListView.getTotalCount()));
	}

	@Override
	protected final void onCancel()
	{
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// finish is requested first, and super.onActivityResult still runs afterwards.
		if (requestCode == 8 && Activity.RESULT_OK == resultCode)
		{
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_clock_page);
		this.historyListView = ((HistoryClockListView)findViewById(R.id.history_clock_list));

		this.historyLogic = LogicFactory.getHistoryLogic(getApplicationContext());
		setTitle(R.string.history_record);
		setBackArrow();
		refreshStats();
		historyListView.addListener(new HistoryListListener(this));
	}

	@Override
	protected void onDestroy()
	{
		// The list is refreshed before the base class tears the activity down.
		this.historyListView.refresh();
		super.onDestroy();
	}
}
