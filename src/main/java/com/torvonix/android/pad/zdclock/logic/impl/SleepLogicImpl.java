/*
 * Applies a screen brightness through ScreenUtils and keeps the user's percentage in the SLEEP_SP
 * preferences. Each getInstance call builds a new object over the same preferences.
 */
package com.torvonix.android.pad.zdclock.logic.impl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.torvonix.android.pad.zdclock.logic.ISleepLogic;
import com.torvonix.android.pad.zdclock.util.ScreenUtils;

public class SleepLogicImpl implements ISleepLogic {
    private Context mContext;
    private SharedPreferences sp;

    private SleepLogicImpl(Context context) {
        mContext = context;
        sp = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static ISleepLogic getInstance(Context context) {
        return new SleepLogicImpl(context);
    }

    @Override
    public int getLastScreenBright() {
        // Defaults to 20 until a value has been saved.
        return sp.getInt(CURRENT_VALUE_KEY, 20);
    }

    @Override
    public void setScreenBright(int current) {
        // The context must be an Activity, or this cast throws ClassCastException. Applying a
        // value does not save it; saveScreenBright must also be called.
        ScreenUtils.setBrightness((Activity)mContext, current);
    }

    @Override
    public void saveScreenBright(int current) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(CURRENT_VALUE_KEY, current);
        editor.commit();
    }
}
