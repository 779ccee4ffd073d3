/*
 * Chooses the ring-type icon drawable for an alarm's ringtone settings, returning 0 for null
 * settings. The volume and vibration icons apply only while the guide has not been shown and the
 * ring is silent or the ringtone service plays big rings in the background; otherwise ring_type_as
 * is used.
 */
package com.torvonix.android.pad.zdclock.util;

import android.content.Context;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.logic.impl.ServiceProvider;
import com.torvonix.android.zdclock.model.RingtoneSettings;
import com.torvonix.android.zdclock.settings.PreferenceStore;

public final class RingIconResolver {

	public static int getRingIconRes(Context ctx, RingtoneSettings ringSettings) {
		int resId = 0;
		if (ringSettings == null) {
			;
		} else {
			final boolean bgPlayForBigRing = ServiceProvider.getRingtoneService(ctx).isBgPlayForBigRing();
			
			if (!PreferenceStore.getInstance(ctx).isGuideShown() && (bgPlayForBigRing || ringSettings.isSilentRing())) {
				if (ringSettings.getVolume() == 0) { // 无声音
					resId = ringSettings.isVibrate() ? R.drawable.ring_type_v : R.drawable.ring_type_s;
				} else {
					// A volume above zero gives rv with vibration and r without.
					resId = ringSettings.isVibrate() ? R.drawable.ring_type_rv : R.drawable.ring_type_r;
				}
			} else {
				resId = R.drawable.ring_type_as;
			}
		}
		
		return resId;
	}
}
