/*
 * Wraps the default shared preferences for push state. It keeps three long values per push address
 * (last modified time, last message id and last request time) under separate prefixes, plus a
 * stored uid. Missing values read as 0, meaning never. getInstance builds a new wrapper on each
 * call, but all wrappers read the same default file, so values are shared.
 */
package com.torvonix.android.common.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PushPreferences {

    private Context context;
    private SharedPreferences preferences;

    private static final String PREF_MODIFIED_TIME_PREFIX = "push_modified_time_prefix_";
    private static final String PREF_PUSHID_PREFIX = "push_id_prefix_";
    private static final String PREF_DOPUSH_TIME_PREFIX = "do_push_time_prefix_";

    private PushPreferences(final Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static PushPreferences getInstance(final Context context) {
        return new PushPreferences(context);
    }

    public final int getUid() {
        // 0 means no user, and the request then omits user_id.
        return preferences.getInt("pref_key_uid", 0);
    }

    public final long getModifiedTime(final String key) {
        return preferences.getLong(PREF_MODIFIED_TIME_PREFIX + key, 0);
    }

    public final void setModifiedTime(final String key, final long modifiedTime) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(PREF_MODIFIED_TIME_PREFIX + key, modifiedTime);
        // commit writes before returning, so a read that follows sees the new value.
        editor.commit();
    }

    public final long getPushId(final String key) {
        return preferences.getLong(PREF_PUSHID_PREFIX + key, 0);
    }

    public final void setPushId(final String key, final long pushId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(PREF_PUSHID_PREFIX + key, pushId);
        editor.commit();
    }

    public final long getDoPushTime(final String key) {
        return preferences.getLong(PREF_DOPUSH_TIME_PREFIX + key, 0);
    }

    public final void setDoPushTime(final String key, final long doPushTime) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(PREF_DOPUSH_TIME_PREFIX + key, doPushTime);
        editor.commit();
    }
}
