package com.torvonix.android.pad.zdclock.ui;

import android.os.Bundle;
import android.view.ViewGroup;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.controller.BrightnessController;
import com.torvonix.android.pad.zdclock.controller.impl.BrightnessControllerImpl;
import com.torvonix.android.pad.zdclock.ui.view.NowPanel;

/**
 * The dark bedside screen with the next alarm in sleep style: dragging on it dims or brightens the
 * window (SleepView).
 */
public class SleepActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sleep);
		findViewById(R.id.btn_close).setOnClickListener(new SleepCloseListener(this));
		new NowPanel(this, (ViewGroup) findViewById(R.id.sleep_now), R.layout.now_panel).refresh(this, true);
	}

	/** The window starts at the brightness saved by the last drag. */
	@Override
	protected void onResume() {
		super.onResume();
		BrightnessController brightness = BrightnessControllerImpl.create(this);
		// Setting the value just read applies it to this window; onResume runs on every return, so
		// the saved level holds each time the screen comes back.
		brightness.setBrightness(brightness.getBrightness());
	}
}
