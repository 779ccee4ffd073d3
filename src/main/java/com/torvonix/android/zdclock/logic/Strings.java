/*
 * Gathers string resource ids under short names, for relative-time texts and for last-sync and
 * sync-result texts.
 */
package com.torvonix.android.zdclock.logic;

/**
 * The string resources the user centre formats its sync texts with.
 */
public final class Strings {
    public static final int JUST_NOW = R.string.str_time_description_just_now;
    public static final int MINUTES_AGO = R.string.str_time_description_minutes;
    public static final int HOURS_AGO = R.string.str_time_description_hours;
    public static final int DAYS_AGO = R.string.str_time_description_days;
    public static final int LAST_SYNC_TIME = R.string.last_sync_time;
    /**
     * The seconds-ago texts are split by sync outcome: one for a result and one for failures.
     */
    public static final int SYNC_RESULT_SECONDS_AGO = R.string.sync_result_seconds_ago;
    public static final int SYNC_FAILURES_SECONDS_AGO = R.string.sync_failures_seconds_ago;
}
