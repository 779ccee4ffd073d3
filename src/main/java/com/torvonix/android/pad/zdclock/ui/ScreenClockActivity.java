package com.torvonix.android.pad.zdclock.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;

import java.util.Arrays;
import java.util.List;

/**
 * The bedside clock, opened when the power is plugged in (extra USB_STATE_CHANGED 2) or out (1):
 * the time, the app's screens to go on to, and a box to stop it opening on that event.
 */
public class ScreenClockActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * The rows in this order; ACTION_SCREENS must keep the same order.
	 */
	static final List<ScreenActionItem> ACTION_ITEMS = Arrays.asList(
			new ScreenActionItem(R.string.str_screen_action_home, R.drawable.screen_action_home),
			new ScreenActionItem(R.string.str_screen_action_sleep, R.drawable.screen_action_sleep));
	/** The screen each action item opens, by position. */
	private static final Class<?>[] ACTION_SCREENS = { HomeActivity.class, SleepActivity.class };

	private final ScreenClockHandler handler = new ScreenClockHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_clock);
		ListView actions = (ListView) findViewById(R.id.list);
		actions.setAdapter(new ScreenActionAdapter(this, this));
		actions.setOnItemClickListener(this);
		((CheckBox) findViewById(R.id.screen_clock_toggle)).setOnCheckedChangeListener(
				new ScreenClockToggleListener(this, getIntent().getIntExtra("USB_STATE_CHANGED", 0)));
		refreshScreen();
	}

	/** Shows the time and date, and comes back at the next second. */
	final void refreshScreen() {
		long now = System.currentTimeMillis();
		((TextView) findViewById(R.id.screen_time)).setText(DateFormat.format("kk:mm", now));
		((TextView) findViewById(R.id.date)).setText(DateFormat.format(getString(R.string.date_pattern_mm_dd_e), now));
		// Keeps a single tick pending, however often this runs.
		handler.removeMessages(0);
		// Waits to the next whole second: at 250 ms past one, the delay is 750 ms.
		handler.sendEmptyMessageDelayed(0, 1000 - now % 1000);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position picks from ACTION_SCREENS, matching the order of ACTION_ITEMS.
		startActivity(new Intent(this, ACTION_SCREENS[position]));
		// The clock closes once another screen opens.
		finish();
	}

	@Override
	protected void onDestroy() {
		// Drops the pending next-second message so it is not handled after the screen is gone.
		handler.removeMessages(0);
		super.onDestroy();
	}
}
