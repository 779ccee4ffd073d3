/*
 * Callback that receives a ring duration's display text and, as tag, the same duration in
 * milliseconds.
 */
package com.torvonix.android.pad.zdclock.ui.ringtone;

public interface DurationListener {
	void onDurationChanged(String duration, long tag);
}
