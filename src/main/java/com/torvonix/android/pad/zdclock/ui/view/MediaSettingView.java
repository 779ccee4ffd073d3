/*
 * Edits the alarm sound options of a ReminderRule in place: volume, mute, vibration, crescendo and
 * ring duration. The three-argument constructor inflates the layout and wires each control's
 * listener to write straight into the rule. It then loads the rule's current values into the
 * controls. With a null rule, or through the AttributeSet constructor, only the layout is
 * inflated. The volume SeekBar is the single source for mute: toggleMute moves its progress, and
 * its change listener updates the rule and the mute icon.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.model.ReminderRule;
import com.torvonix.android.zdclock.logic.MediaController;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;

public class MediaSettingView extends LinearLayout {

	ReminderRule setting = null;
	MediaController mediaController = null;
	/**
	 * Volume to restore when unmuting. It is taken from the rule at start, replaced by 80 if that
	 * is 0, and updated each time toggleMute mutes.
	 */
	private int savedVolume = 0;
	private TextView muteView;
	private SeekBar volumeBar;
	private boolean newClock = false;
	/**
	 * Ring duration in milliseconds as written to the rule: -1 once, 0 always, 60000 one minute,
	 * and any other value custom.
	 */
	long duration = -1;

	public MediaSettingView(Context context, final ReminderRule setting, boolean newClock) {
		super(context.getApplicationContext());
		this.newClock = newClock;
		inflateLayout();
		this.setting = setting;
		mediaController = LogicFactory.getMediaController(getContext());
		if (this.setting != null) {
			muteView = (TextView) findViewById(R.id.mute);
			muteView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					toggleMute();
				}
			});
			RelativeLayout volumeLayout = (RelativeLayout) findViewById(R.id.volume_setting);
			volumeBar = ((SeekBar) volumeLayout.findViewById(R.id.content));
			volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				// Fires for user drags and for setProgress calls, so toggleMute and the initial
				// setProgress also write the volume into the rule.
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					setting.setVolume(progress);
					updateMuteIcon();
				}

				// Previews the rule's volume, which onProgressChanged has already updated.
				public void onStopTrackingTouch(SeekBar seekBar) {
					mediaController.previewVolume(setting.getVolume());
				}
			});

			RelativeLayout vibLayout = (RelativeLayout) findViewById(R.id.vibrate_setting);
			SlipSwitch vibSwtich = (SlipSwitch) vibLayout.findViewById(R.id.checkbox);
			vibSwtich.setOnSwitchListener(new SlipSwitch.OnSwitchListener() {
				public void onSwitched(boolean isSwitchOn) {
					setting.setVibrate(isSwitchOn);
				}
			});
			((TextView) ((LinearLayout) vibLayout.getChildAt(1)).getChildAt(0)).setText(R.string.ring_setting_openvib);

			// Relies on the row's structure: child 0 is the SlipSwitch, and child 1 is a
			// LinearLayout whose first child is the label TextView. The vibrate row's label is
			// found the same way.
			RelativeLayout strongerLayout = (RelativeLayout) findViewById(R.id.cresc_setting);
			((TextView) ((LinearLayout) strongerLayout.getChildAt(1)).getChildAt(0)).setText(R.string.ring_setting_volstrongger);
			SlipSwitch crescSwit = (SlipSwitch) strongerLayout.getChildAt(0);
			crescSwit.setOnSwitchListener(new SlipSwitch.OnSwitchListener() {
				public void onSwitched(boolean isSwitchOn) {
					setting.setCrescendo(isSwitchOn);
				}
			});
			RadioGroup durationGroup = (RadioGroup) findViewById(R.id.duration_group);
			// Preset buttons overwrite duration. The custom button keeps the current value and
			// only shows it in seconds, for example 90000 becomes 90. The division is integer, so
			// -1 shows as 0.
			durationGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					int txtId;
					switch (checkedId) {
						case R.id.duration_once:
							duration = -1;
							txtId = R.string.ring_setting_dur4;
							break;
						case R.id.duration_1min:
							duration = 60000L;
							txtId = R.string.ring_setting_dur3;
							break;
						case R.id.duration_always:
							duration = 0;
							txtId = R.string.ring_setting_dur5;
							break;
						case R.id.duration_custom:
						default:
							txtId = R.string.second_unit;
					}
					if (txtId == R.string.second_unit) {
						((TextView) findViewById(R.id.duration_value)).setText(getContext().getString(txtId, duration / 1000));
					} else {
						((TextView) findViewById(R.id.duration_value)).setText(txtId);
					}
					// Custom is visible only for a custom duration. The always button takes the
					// middle background when custom follows it and the right-end one when it is
					// last.
					RadioButton durationAlways = (RadioButton) findViewById(R.id.duration_always);
					RadioButton durationCustom = (RadioButton) findViewById(R.id.duration_custom);
					if (txtId == R.string.second_unit) {
						durationAlways.setBackgroundResource(R.drawable.media_setting_checkbox_middle);
						durationCustom.setVisibility(View.VISIBLE);
						durationCustom.setText(getContext().getString(txtId, duration / 1000));
					} else {
						durationAlways.setBackgroundResource(R.drawable.media_setting_checkbox_right);
						durationCustom.setVisibility(View.GONE);
					}
					// Runs for every change of the checked button, including one caused by
					// setChecked during setup, and writes the field's current value to the rule.
					setting.setDuration(duration);
				}
			});

			if (this.setting != null) {
				volumeBar.setProgress(setting.getVolume());
				vibSwtich.setChecked(setting.isVibrate());
				crescSwit.setChecked(setting.isCrescendo());
				savedVolume = this.setting.getVolume();
				updateMuteIcon();

				long savedDuration = setting.getDuration();
				// Any negative stored value is treated as once, for example -5 becomes -1.
				savedDuration = savedDuration < 0 ? -1 : savedDuration;
				int durationButtonId;
				int durationTxtId;
				if (savedDuration == 60000L) {
					durationButtonId = R.id.duration_1min;
					durationTxtId = R.string.ring_setting_dur3;
				} else if (savedDuration == -1) {
					durationButtonId = R.id.duration_once;
					durationTxtId = R.string.ring_setting_dur4;
				} else if (savedDuration == 0) {
					durationButtonId = R.id.duration_always;
					durationTxtId = R.string.ring_setting_dur5;
				} else {
					durationButtonId = R.id.duration_custom;
					durationTxtId = R.string.second_unit;
				}
				RadioButton durationAlways = (RadioButton) findViewById(R.id.duration_always);
				RadioButton durationCustom = (RadioButton) findViewById(R.id.duration_custom);
				if (durationTxtId == R.string.second_unit) {
					((TextView) findViewById(R.id.duration_value)).setText(getContext().getString(durationTxtId, savedDuration / 1000));
					durationAlways.setBackgroundResource(R.drawable.media_setting_checkbox_middle);
					durationCustom.setVisibility(View.VISIBLE);
					durationCustom.setText(getContext().getString(durationTxtId, savedDuration / 1000));
					// Only the custom case seeds the field here. When setChecked below changes the
					// checked button, the group listener keeps this value for custom and assigns
					// the preset value otherwise, then writes it to the rule.
					duration = savedDuration;
				} else {
					((TextView) findViewById(R.id.duration_value)).setText(durationTxtId);
					durationAlways.setBackgroundResource(R.drawable.media_setting_checkbox_right);
					durationCustom.setVisibility(View.GONE);
				}
				((RadioButton) findViewById(durationButtonId)).setChecked(true);
			}

			// A rule saved at volume 0 leaves nothing to restore, so unmuting then goes to 80.
			if (savedVolume == 0) {
				savedVolume = 80;
			}
		}
	}

	public MediaSettingView(Context context, AttributeSet attrs) {
		super(context.getApplicationContext(), attrs);
		inflateLayout();
	}

	/**
	 * Inflated without a root and added with MATCH_PARENT params, so the layout's own root params
	 * are not used.
	 */
	private void inflateLayout() {
		View v = LayoutInflater.from(getContext()).inflate(R.layout.clock_media_setting_layout, null);
		addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Needs setting to be non-null whenever muteView is set, which the constructor ensures by
	 * assigning both together.
	 */
	final void updateMuteIcon() {
		if (muteView != null) {
			muteView.setBackgroundResource(setting.getVolume() == 0 ? R.drawable.media_setting_mute : R.drawable.media_setting_not_mute);
		}
	}

	/**
	 * Muting stores the current progress and sets 0, and unmuting restores savedVolume. Both go
	 * through setProgress, so the rule and the icon update through the SeekBar listener.
	 */
	public final void toggleMute() {
		if (volumeBar != null) {
			if (volumeBar.getProgress() != 0) {
				savedVolume = volumeBar.getProgress();
				volumeBar.setProgress(0);
			} else {
				volumeBar.setProgress(savedVolume);
			}
		}
	}
}
