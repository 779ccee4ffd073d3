/*
 * Handles the reported duration of a newly chosen ringtone: it may show a warning, then stores the
 * duration on the setting view's ring and shows the new name with it.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.widget.Toast;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.ringtone.DurationListener;
import com.torvonix.android.zdclock.util.TimeDistanceUtils;

final class RingtoneSelectCallback implements DurationListener {

	final CustomRingSettingView settingView;

	RingtoneSelectCallback(CustomRingSettingView settingView) {
		this.settingView = settingView;
	}

	@Override
	public void onDurationChanged(String newRingName, long duration) {
		// Warn when the chosen ringtone is very short
		if (duration > 0 && duration <= 3000) {
			// For example, 2500 ms passes both checks and is formatted by getUnitTimeString with
			// argument 1 into the prompt; a duration of 0 or less never shows the toast.
			Toast.makeText(settingView.getContext(),
					settingView.getContext().getString(R.string.str_little_time_prompt,
							TimeDistanceUtils.getUnitTimeString(settingView.getContext(), duration, 1)),
					Toast.LENGTH_SHORT).show();
		}
		// The duration is stored even when the warning is shown, so a short ringtone is still
		// accepted.
		settingView.ring.setDuration(duration);

		CustomRingSettingView.setDurationText(settingView, newRingName);
	}
}
