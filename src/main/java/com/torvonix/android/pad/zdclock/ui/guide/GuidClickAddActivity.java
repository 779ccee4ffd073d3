/*
 * Shows a guide step with the second-step image; tapping anywhere on the step layout closes it and
 * opens HomeActivity.
 */
package com.torvonix.android.pad.zdclock.ui.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.util.ScreenThemes;
import com.torvonix.android.pad.zdclock.ui.HomeActivity;

public class GuidClickAddActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Applied before super.onCreate and setContentView so the theme is in place when the
		// layout is inflated.
		ScreenThemes.applyScreenTheme(this);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.guide_click_add);

		((ImageView) findViewById(R.id.imageView1))
				.setImageResource(R.drawable.second_step);

		findViewById(R.id.step_layout).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		finish();

		// Starting after finish still works, since finish only schedules the end.
		startActivity(new Intent(this, HomeActivity.class));
	}

}
