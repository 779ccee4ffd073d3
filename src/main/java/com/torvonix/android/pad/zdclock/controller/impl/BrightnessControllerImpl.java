/*
 * Applies a brightness level to the current Activity window and stores it under CURRENT_VALUE in
 * the private SLEEP_SP preferences. The context given to create must be an Activity, because
 * setBrightness casts it.
 */
package com.torvonix.android.pad.zdclock.controller.impl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.WindowManager;

import com.torvonix.android.pad.zdclock.controller.BrightnessController;

public final class BrightnessControllerImpl implements BrightnessController {
	private SharedPreferences prefs;
	private Context context;

	private BrightnessControllerImpl(Context context) {
		this.context = context;
		prefs = this.context.getSharedPreferences("SLEEP_SP", Context.MODE_PRIVATE);
	}
	
	public static BrightnessController create(Context context) {
		return new BrightnessControllerImpl(context);
	}

	@Override
	public final int getBrightness() {
		// Returns 20 when nothing has been saved yet.
		return prefs.getInt("CURRENT_VALUE", 20);
	}

	@Override
	public final void setBrightness(int current) {
		Activity activity = (Activity) context;
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Scales the int level into the window's float brightness; for example, 50 gives about
		// 0.495.
		lp.screenBrightness = current * 0.00990099F;
		Log.i("tag", "lp.screenBrightness--->" + current);
		activity.getWindow().setAttributes(lp);
	}

	@Override
	public final void saveBrightness(int current) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("CURRENT_VALUE", current);
		// commit writes synchronously and returns only once the value is saved.
		editor.commit();
	}
}
