/*
 * Callback through which a settings view reports new media settings or a reset.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import com.torvonix.android.zdclock.model.MediaSettings;

public interface SettingsListener {

	void onSettingsChanged(MediaSettings newSettings);

	void onReset();
}
