/*
 * Returns TemplateProvider's shared instance as the clock data provider for a context, and also
 * exposes the static members inherited from ServiceProvider.
 */
package com.torvonix.android.pad.zdclock.controller.impl;

import android.content.Context;

import com.torvonix.android.pad.zdclock.controller.ClockDataProvider;
import com.torvonix.android.zdclock.logic.impl.ServiceProvider;

public final class ControllerFactory extends ServiceProvider {

	public static synchronized ClockDataProvider getController(Context context) {
		return TemplateProvider.getInstance(context);
	}
}
