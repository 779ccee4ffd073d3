/*
 * Single shared wrapper around the default SharedPreferences that reads and writes the app's
 * flags, times and settings. Some keys are fixed strings in this class. Others come from string
 * resources named in ResourceIds2 and are looked up through the stored application context on
 * every call. Each setter opens an Editor and calls commit, which writes synchronously before
 * returning. A few static methods read system settings, the display locale or constants and need
 * no instance.
 */
package com.torvonix.android.zdclock.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.torvonix.android.common.util.DisplayLocale;
import com.torvonix.android.zdclock.logic.ResourceIds2;
import com.torvonix.android.zdclock.model.StrikeItem;

// 一些需要存放到默认preference中的数据
public final class PreferenceStore {
    
    /**
     * Created once by getInstance and kept for the life of the process.
     */
    private static PreferenceStore instance;
    private Context context;
    private SharedPreferences prefs;
    
    private PreferenceStore(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }
    
    /**
     * Synchronized so two threads cannot create two instances. Storing the application context
     * keeps a short-lived context, such as an activity, from being held by the singleton. Only the
     * first caller's context is ever used.
     */
    public synchronized static PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context.getApplicationContext());
        }
        return instance;
    }
    
    /**
     * 0 means no first-run time has been recorded; recordFirstRunTime treats any value at or below
     * 0 as unset.
     */
    public long getFirstRunTime() {
        return prefs.getLong("pref_key_first_run_time_key", 0);
    }
    
    /**
     * Writes the current time only when nothing positive is stored, so later calls never replace
     * the first recorded time.
     */
    public void recordFirstRunTime() {
        if (getFirstRunTime() <= 0) {
            Editor editor = prefs.edit();
            editor.putLong("pref_key_first_run_time_key", System.currentTimeMillis());
            editor.commit();
        }
    }
    
    public boolean hasUsedClock() {
        return prefs.getBoolean("is_have_used_clock", false);
    }
    
    /**
     * Returns without writing when the flag is already true; once set, nothing here clears it.
     */
    public void markClockUsed() {
        if (hasUsedClock()) {
            return;
        }
        Editor editor = prefs.edit();
        editor.putBoolean("is_have_used_clock", true);
        editor.commit();                
    }
    
    /**
     * Reads true until clearReinstallStrike stores false.
     */
    public boolean isNeedReinstallStrike() {
        return prefs.getBoolean("is_need_reinstall_strike", true);
    }
    
    public void clearReinstallStrike() {
        Editor editor = prefs.edit();
        editor.putBoolean("is_need_reinstall_strike", false);
        editor.commit();
    }
    
    public String getSessionId() {
        return prefs.getString("pref_key_session_id", null);
    }
    
    /**
     * The key is one of the static fields below; static initializers run before any instance
     * exists, so it is already set when this is called.
     */
    public void markDataDiffPending() {
        prefs.edit().putBoolean(localAndServerDataDiffKey, true).commit();
    }

    private static String showReliefDialogKey = "show_relief_dlg"; 
    private static String addBtnClickedKey = "add_btn_has_cliced";
    private static String saveClockFlagKey = "save_clock_flag";
    private static String weatherCityNameKey = "weather_city_name";
    private static String weatherBeginDateKey = "weather_begin_date";
    private static String weatherDaysNumKey = "weather_days_num";
    private static String weatherLocalUpdateTimeKey = "weather_local_update_time";
    private static String currentWeatherInfoKey = "current_weather_info";
    private static String forecastWeatherInfoKey = "forecast_weather_info";
    
    private static String clockVibrateStateKey = "clock_vibrate_state";
    private static String clockMuteStateKey = "clock_mute_state";
    private static String clockVolumeStateKey = "clock_volume_state";
    
    private static String localAndServerDataDiffKey = "local_and_server_data_diff";
    
    private static String isUserLoginedBeforeKey = "is_user_logined_before";
    private static String showUserWarnKey = "show_user_warn";
    private static String locationStringKey = "location_string";
    private static String recommendStrKey = "recommend_str";
    private static String recordIdKey = "record_id";
    private static String recommendNeedLocatedKey = "recommend_need_located";
    private static String needShowUserGuidKey = "need_show_user_guid";
    private static String needShowLiveDetailFlipNotifyKey = "need_show_live_detail_flip_notify";
    
    public void setOldVersionCode(int verion) {
        Editor editor = prefs.edit();
        editor.putInt("pref_old_version_code_key", verion);
        editor.commit();
    }
    
    public void setLastAlarmTime(long time) {
        Editor editor = prefs.edit();
        editor.putLong("pref_last_alarm_time", time);
        editor.commit();
    }
    
    /**
     * The key comes from a string resource, so it is resolved through the context on every call.
     */
    public void setPendingValue(String s) {
    	String key = context.getString(ResourceIds2.pendingValueKey);
        Editor editor = prefs.edit();
        editor.putString(key, s);
        editor.commit();
    }
    
    public void setString(String key, String s) {
        Editor editor = prefs.edit();
        editor.putString(key, s);
        editor.commit();
    }
    
    /**
     * Reads the bitmask of streams affected by ringer mode and returns true when the alarm
     * stream's bit is clear, that is, when ringer mode does not affect alarms. With
     * AudioManager.STREAM_ALARM equal to 4 the bit is 16. A stored 0, which is also the default
     * when the setting is absent, therefore gives true.
     */
    public static boolean isSilentMode(Context context) {
    	int status = Settings.System.getInt(context.getContentResolver(), Settings.System.MODE_RINGER_STREAMS_AFFECTED, 0); 
    	return (status & (1 << AudioManager.STREAM_ALARM)) == 0;
    }
    
    public void setWidget2Enabled(boolean enabled) {
        Editor editor = prefs.edit();
        editor.putBoolean("gWidget2", enabled);
        editor.commit();
    }
    
    public void setWidget3Enabled(boolean enabled) {
        Editor editor = prefs.edit();
        editor.putBoolean("gWidget3", enabled);
        editor.commit();
    }

    public void setPassword(String password) {
        Editor editor = prefs.edit();
        editor.putString("password", password);
        editor.commit();
    }
    
    public void setReportDate(long date) {
        Editor editor = prefs.edit();
        editor.putLong("report_date", date);
        editor.commit();
    }

    /**
     * 0 means no alarm time has been recorded.
     */
    public long getLastAlarmTime() {
        return prefs.getLong("pref_last_alarm_time", 0l);
    }

    public String getStringValue(String key) {
        return prefs.getString(key, null);
    }

    public void setRecordId(long id) {
        Editor editor = prefs.edit();
        editor.putLong(recordIdKey, id);
        editor.commit();
    }
    
    public long getRecordId() {
        return prefs.getLong(recordIdKey, 0L);
    }
    
    /**
     * Depends only on whether the display locale is simplified or traditional Chinese, not on any
     * network state.
     */
    public static boolean hasNetworkAccess() {
    	return DisplayLocale.isSimplifiedChinese() || DisplayLocale.isTraditionalChinese();
    }
        
    /**
     * Fixed at 30,000 milliseconds, that is, 30 seconds.
     */
    public static long getIntervalMillis() {
        return 30 * 1000;
    }
    
    /**
     * Always false, whatever is stored.
     */
    public static boolean isFeatureEnabled() {
    	return false;
    }

    /**
     * Resolved from a string resource each time, so the setter and the check always use the same
     * key.
     */
    private String getPrimaryFlagKey() {
    	return context.getString(ResourceIds2.primaryFlagKey);
    }
    
    public void setPrimaryFlag(boolean value) {
    	Editor editor = prefs.edit();
    	editor.putBoolean(getPrimaryFlagKey(), value);
    	editor.commit();
    }
    
    public boolean isPrimaryFlagSet() {
    	return prefs.getBoolean(getPrimaryFlagKey(), false);
    }
    
    private String getSecondaryFlagKey() {
    	return context.getString(ResourceIds2.secondaryFlagKey);
    }
    
    public void setSecondaryFlag(boolean value) {
    	Editor editor = prefs.edit();
    	editor.putBoolean(getSecondaryFlagKey(), value);
    	editor.commit();
    }
    
    public boolean isSecondaryFlagSet() {
    	return prefs.getBoolean(getSecondaryFlagKey(), false);
    }

    public void markContainsDevice() {
        Editor e = prefs.edit();
        e.putBoolean("pref_is_contains_device", true);
        e.commit();
    }

    /**
     * Reading the flag also clears it, so this returns true only for the first call ever made.
     * Every later call gets false, including calls from other callers in the same run.
     */
    public boolean isFirstRun() {
        boolean value = prefs.getBoolean("pref_first_run_tag_key", true);
        if (value) {
            Editor editor = prefs.edit();
            editor.putBoolean("pref_first_run_tag_key", false);
            editor.commit();
        }
        
        return value;
    }

    /**
     * -1 means no version code has been stored yet.
     */
    public int getOldVersionCode() {
        return prefs.getInt("pref_old_version_code_key", -1);
    }

    /**
     * Defaults to true when nothing is stored.
     */
    public boolean isKeepCpuWake() {
        return prefs.getBoolean("pref_keep_cpu_wake", true);
    }

    /**
     * -1 means no report date has been stored.
     */
    public long getReportDate() {
        return prefs.getLong("report_date", -1);
    }

    /**
     * Defaults to false when the resource key has no stored value.
     */
    public boolean isLoginFlagSet() {
    	return prefs.getBoolean(context.getString(ResourceIds2.loginFlagKey), false);
    }

    /**
     * Defaults to true until a false value is stored under the resource key.
     */
    public boolean isLocationEnabled() {
    	String key = context.getString(ResourceIds2.locationEnabledKey);
        return prefs.getBoolean(key, true);
    }
    
    /**
     * Parses an integer from a string resource; a resource that is not a whole number throws
     * NumberFormatException.
     */
    public int getLocatedInterval() {
    	return Integer.valueOf(context.getString(ResourceIds2.locatedInterval));
    }
    
    public int getRecommendInterval() {
    	return Integer.valueOf(context.getString(ResourceIds2.recommendInterval)).intValue();
    }
    
    public int getGuideInterval() {
    	return Integer.valueOf(context.getString(ResourceIds2.guideInterval)).intValue();
    }
    
    /**
     * Reads the string stored under the resource key and parses it as an integer. When nothing is
     * stored, the default depends on the locale: the guide interval for non-Chinese locales and
     * the located interval for Chinese ones, both taken from string resources. A stored value that
     * is not a number throws NumberFormatException.
     */
    public int getStoredInterval() {
        String key = context.getString(ResourceIds2.storedIntervalKey);
        String defV = context.getString(ResourceIds2.guideInterval);
        if (!DisplayLocale.isChineseLocale()) {
            defV = prefs.getString(key, defV);
            return Integer.valueOf(defV).intValue();
        }
        String def = context.getString(ResourceIds2.locatedInterval);
        defV = prefs.getString(key, def);
        return Integer.valueOf(defV).intValue();
    }
    
    /**
     * Compares the stored account string, or the resource default when none is stored, with the
     * resource match value. With nothing stored, the result depends only on whether those two
     * resources are equal.
     */
    public boolean isAccountMatched() {
        String key = context.getString(ResourceIds2.accountKey);
        return context.getString(ResourceIds2.accountMatchValue).equals(prefs.getString(key, context.getString(ResourceIds2.accountDefault)));
    }

    /**
     * Defaults to true when nothing is stored.
     */
    public boolean isRecommendEnabled() {
    	String key = context.getString(ResourceIds2.recommendEnabledKey);
        return prefs.getBoolean(key, true);
    }

    /**
     * A stored type of -1, which is also the default when nothing is stored, selects the default
     * package: its name comes from resources, its type is 0 and no path is set. Any other type
     * reads name and path from preferences, each defaulting to an empty string.
     */
    public StrikeItem getStrikePackage() {
        StrikeItem strike = new StrikeItem();
        int type = prefs.getInt("pref_key_strike_package_type", -1);
        if (type == -1) {
            // use the default
            strike.setName(context.getString(ResourceIds2.defaultStrikeName));
            strike.setType(0);

        } else {
            strike.setName(prefs.getString("pref_key_strike_package_name", ""));
            strike.setType(type);
            strike.setPath(prefs.getString("pref_key_strike_package_pkg_name", ""));
        }
        
        return strike;
    }
    
    public String getGuideKey() {
    	return context.getString(ResourceIds2.guideKey);
    }
    
    public boolean isGuideShown() {
    	return prefs.getBoolean(getGuideKey(), false);
    }
    
    /**
     * Stores false rather than removing the key; this reads the same as never set, because the
     * default is also false.
     */
    public void clearGuideShown() {
    	Editor editor = prefs.edit();
    	editor.putBoolean(getGuideKey(), false);
    	editor.commit();
    }
    
    public String getPassword() {
        return prefs.getString("password", null);
    }
    
    private String getRecordFlagKey() {
    	return context.getString(ResourceIds2.recordFlagKey);
    }
    
    public boolean isRecordFlagSet() {
    	return prefs.getBoolean(getRecordFlagKey(), false);
    }
    
    /**
     * Only ever stores true; no method here sets it back to false.
     */
    public void setRecordFlag() {
    	Editor editor = prefs.edit();
    	editor.putBoolean(getRecordFlagKey(), true);
    	editor.commit();
    }

}
