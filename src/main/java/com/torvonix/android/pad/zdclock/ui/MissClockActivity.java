/*
 * Shows the missed clocks in a list: the clock list is read from the intent extra and given to a
 * MissClockAdapter, and the close button gets its own listener.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.adapter.MissClockAdapter;
import com.torvonix.android.zdclock.model.Clock;

import java.util.List;

/**
 * Lists the clocks that fell due while the app was not running (extra ClockList).
 */
public class MissClockActivity extends BaseActivity {

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.miss_clock);
		// An unchecked cast; when the extra is absent, clocks is null.
		List<Clock> clocks = (List<Clock>) getIntent().getSerializableExtra("com.torvonix.android.zdclock.ClockList");
		((ListView) findViewById(R.id.list)).setAdapter(new MissClockAdapter(this, clocks));
		findViewById(R.id.btn_close).setOnClickListener(new MissClockCloseListener(this));
	}
}
