/*
 * Stores the splash name carried by a broadcast in ConfigManager, but only for broadcasts
 * addressed to this app's package with the splash-updated action.
 */
package com.torvonix.android.pad.zdclock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torvonix.android.zdclock.global.ConfigManager;

public class SplashUpdatedReceiver extends BroadcastReceiver {
    public SplashUpdatedReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    	// TextUtils.equals accepts nulls, so an intent with no explicit package or no action fails
    	// the check and is ignored.
    	if (!TextUtils.equals(intent.getPackage(), context.getPackageName())
    			|| !TextUtils.equals(intent.getAction(), "com.torvonix.android.action.ACTION_SPLASH_UPDATED")) {
    		return;
    	}
    	
    	String splashName = intent.getStringExtra("SplashName");
    	ConfigManager.getInstance(context).setSplashName(splashName);
    }
}
