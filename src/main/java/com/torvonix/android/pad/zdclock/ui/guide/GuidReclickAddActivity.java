/*
 * Shows the reclick-add guide layout and closes when its step layout is tapped.
 */
package com.torvonix.android.pad.zdclock.ui.guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.global.ConfigManagerForPad;
import com.torvonix.android.pad.zdclock.util.ScreenThemes;

public class GuidReclickAddActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		ScreenThemes.applyScreenTheme(this);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.guide_reclick_add);

		findViewById(R.id.step_layout).setOnClickListener(this);
		// The config flag is set on creation, not on tap, so it is recorded even if the screen is
		// left another way.
		ConfigManagerForPad.getInstance(this).setReclickGuideNotShown();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

}
