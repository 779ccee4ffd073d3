/*
 * Reads and writes one flag in the private "setting_info" preferences file: whether the
 * repeat-button guide should still appear.
 */
package com.torvonix.android.pad.zdclock.global;

import android.content.Context;
import android.content.SharedPreferences;

public final class ConfigManagerForPad {
    private static final String SETTING_INFO = "setting_info";
    /**
     *安装后第一次点击重复时显示友情提示
     */
    private static final String GUIDE_KEY_RECLICK_BUTTON = "setting_first_run_tag_key";

    private SharedPreferences sp;

    private ConfigManagerForPad(Context context) {
        sp = context.getSharedPreferences(SETTING_INFO, Context.MODE_PRIVATE);
    }

    /**
     * Each call builds a new object, but all of them read the same preferences file.
     */
    public static ConfigManagerForPad getInstance(Context context){
        return new ConfigManagerForPad(context);
    }

    /**
     *重复按钮friendly tips
     */
    public boolean isReclickGuideShown(){
        // Defaults to true, so the guide keeps showing until setReclickGuideNotShown has stored
        // false.
        return sp.getBoolean(GUIDE_KEY_RECLICK_BUTTON, true);
    }

    public void setReclickGuideNotShown(){
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(GUIDE_KEY_RECLICK_BUTTON, false);
        editor.commit();
    }
}
