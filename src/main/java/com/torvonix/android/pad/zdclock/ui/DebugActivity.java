/*
 * Debug settings page with two check boxes: one mirrors and sets the crash-log flag in
 * ConfigManager, and the other mirrors and sets SyncToggle. Each box's label switches between two
 * fixed texts that match its checked state.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.common.sync.timing.SyncToggle;

public class DebugActivity extends BaseTransparentUIActivity {

	ConfigManager settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.debug_page);
		
		settings = ConfigManager.getInstance(getApplicationContext());
		
		CheckBox crashLogCheckBox = (CheckBox) findViewById(R.id.crash_log_check_box);

		// The initial state is applied before the listener is attached, so setChecked here does
		// not write the setting back.
		if(settings.isCrashLogEnabled()) {
			crashLogCheckBox.setText("开启");
			crashLogCheckBox.setChecked(true);
		} else {
			crashLogCheckBox.setText("关闭");
			crashLogCheckBox.setChecked(false);
		}
		
		crashLogCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				settings.setCrashLogEnabled(isChecked);
				if(isChecked) {
					buttonView.setText("开启");
				} else {
					buttonView.setText("关闭");
				}
			}
		});
		
		findViewById(R.id.update_clock_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		CheckBox accoutnCheckBox = (CheckBox) findViewById(R.id.acccount_syn_check_box);
		if(SyncToggle.isEnabled(this)) {
			accoutnCheckBox.setText("开启");
			accoutnCheckBox.setChecked(true);
		} else {
			accoutnCheckBox.setText("关闭");
			accoutnCheckBox.setChecked(false);
		}
		
		accoutnCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override 
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The change is written through at once, with this activity as the context, before
				// the label is updated.
				SyncToggle.setEnabled(DebugActivity.this, isChecked);
				if(isChecked) {
					buttonView.setText("开启");
				} else {
					buttonView.setText("关闭");
				}
			}
		});
	}
}
