package com.torvonix.android.pad.zdclock.ui;

import android.os.Bundle;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.controller.BrightnessController;
import com.torvonix.android.pad.zdclock.controller.impl.BrightnessControllerImpl;

/**
 * The dark bedside screen: dragging on it dims or brightens the window (SleepView).
 */
public class SleepActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sleep);
		findViewById(R.id.btn_close).setOnClickListener(new SleepCloseListener(this));
	}

	/** The window starts at the brightness saved by the last drag. */
	@Override
	protected void onResume() {
		super.onResume();
		BrightnessController brightness = BrightnessControllerImpl.create(this);
		brightness.setBrightness(brightness.getBrightness());
	}
}
