/*
 * Wraps the app's default SharedPreferences in typed getters and setters, plus a few calls that
 * read or change the system alarm volume and ringer settings. Each instance holds only a Context
 * and the preferences, and getInstance builds a new one on every call, so all state lives in the
 * preferences store rather than in the object. Some keys are literal strings in this class; others
 * are resolved from string resources each time they are used. Every preference write goes through
 * Editor.commit, which writes synchronously before returning. Several is-show methods clear their
 * flag whenever they return true, so each reports true only once.
 */
package com.torvonix.android.zdclock.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.AudioManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.torvonix.android.common.util.DisplayLocale;
import com.torvonix.android.zdclock.logic.R;
import com.torvonix.android.zdclock.model.StrikePackage;
import com.torvonix.android.zdclock.util.ResourceUtil;

/**
 * Final with a private constructor, so instances come only from getInstance.
 */
public final class ConfigManager {
	/**
	 * Kept for resolving resource-based keys and defaults and for reaching the audio system
	 * service.
	 */
	private Context mContext;

	/**
	 * The default preferences file; every stored value in this class is read and written through
	 * it.
	 */
	private SharedPreferences sp;
	/**
	 * Literal key names for values this class stores directly; keys for user-facing settings are
	 * instead resolved from string resources at call time.
	 */
	private static final String PREF_LAST_ALARM_TIME = "pref_last_alarm_time";
	private static final String PREF_FIRST_RUN_TAG_KEY = "pref_first_run_tag_key";
	private static final String PREF_KEY_GUIDE_FLAG_KEY = "pref_key_guide_flag_key";
	private static final String PREF_KEY_NET_ICO_GUIDE_FLAG_KEY = "pref_key_net_ico_guide_flag_key";
	private static final String PREF_OLD_VERSION_CODE = "pref_old_version_code_key";
	private static final String PREF_LAST_MEDIA_FILE_PATH_KEY = "last_media_file_key";
	private static final String PREF_REPORT_DATE_KEY = "report_date";
	private static final String PREF_UPDATE_CHECK_DATE_KEY = "update_check_date";
	private static final String PREF_IS_SHOW_USR_DATA_TIP_KEY = "is_show_usr_data_tip_key";
	private static final String PREF_IS_NEED_REINSTALL_STRIKE_PACKAGE
			= "is_need_reinstall_strike";
	private static final String PREF_IS_SHOW_HISTORY_TIP_KEY
			= "is_show_history_tip_key";
	private static final String PREF_IS_AUTO_UPDATE = "pref_is_auto_update";
	private static final String PREF_IS_CONTAINS_DEVICE = "pref_is_contains_device";
	private static final String PREF_KEEP_CPU_WAKE = "pref_keep_cpu_wake";
	private static final String PREF_SEND_USAGE_STATS_KEY = "pref_send_usage_stats_key";
	private static final String PREF_KEY_RECOMMEND_TPLID_KEY = "pref_key_reccommend_tplid_key";
	private static final String PREF_KEY_TODAY_OPEN_ZD_TIME_KEY = "pref_key_today_open_zd_time_key";
	private static final String PREF_KEY_FIRST_RUN_TIME_KEY = "pref_key_first_run_time_key";
	private static final String PREF_KEY_USERINFO = "pref_key_user_info";
	private static final String PREF_KEY_USER_NICKNAME = "pref_key_user_nickname";
	private static final String PREF_KEY_USER_IMG_PATH = "pref_key_user_img_path";
	private static final String PREF_KEY_USER_SEX = "pref_key_user_SEX";
	private static final String PREF_KEY_NEED_UPLOAD_USER_HEAD_IMG = "pref_key_need_upload_user_head_img";
	private static final String PREF_KEY_PHONE_SILENT = "pref_key_phone_silent";
	private static final String PREF_KEY_NEED_UPDATE_PRE_TIME = "pref_key_need_update_pre_time";
	private static final String PREF_KEY_EMAIL = "pref_key_email";
	private static final String PREF_KEY_PASSWORD = "pref_key_password";
	private static final String PREF_KEY_SESSIONID = "pref_key_session_id";
	private static final String PREF_KEY_UID = "pref_key_uid";
	private static final String PREF_KEY_HAVE_REGISTERED_LOGINED = "pref_key_have_registered_logined";
	private static final String PREF_KEY_MODIFY_USER_INFO_RESULT = "pref_key_modify_user_info_result";

	/**
	 * Prefix completed with a widget id, e.g. id 7 gives day_count_down_widget_key_7, so each
	 * widget keeps its own clock id.
	 */
	private static final String PREF_DAY_COUNT_DOWN_WIDGET_KEY_PREFIX = "day_count_down_widget_key_";
	private static final String GO_CURRENT_SCREEN_IN_HOME_KEY = "go_current_screen_in_home_key";

	private static final String NET_CLOCK_TEMPLATE_CHECK_TIME = "net_clock_template_check_time";
	private static final String IS_TEMPLATE_LIST_INITIALIZED = "is_template_list_initialized";

	/**
	 * Key read by getPassword; it differs from PREF_KEY_PASSWORD, which backs getUserPassword, so
	 * the two stored passwords never overwrite each other.
	 */
	private static final String PASSWORD = "password";
	
	private static final String HOT_AREA_MODIFIED_TIME_KEY = "hot_area_modified_time_key";
	
	private static final String LAST_PUSH_ID_KEY = "last_feeds_id_key";
	
	/**
	 * Used as whole keys, not as prefixes, by the sync-time accessors further down.
	 */
	private static final String LAST_SYNC_LOCAL_TIME = "last_sync_local_time_";
	private static final String LAST_SYNC_SERVER_TIME = "last_sync_server_time_";
	
	private static final String PREF_KEY_HAVE_USED_CLOCK = "is_have_used_clock";
	
	private static final String PREF_KEY_CACHE_FILE_MODIFY_TIME = "pref_key_cache_file_modify_time";

	private static final String PREF_KEY_IS_HOT_AREA_FRESH = "is_hot_area_fresh";
	
	private static final String LAST_PUSH_DIALOG_ID_KEY = "last_feeds_dialog_id_key";
	
	private static final String PUSH_NOTIFICATION_MODIFIED_TIME_KEY = "feeds_notification_modified_time_key";
	
	private static final String PUSH_DIALOG_MODIFIED_TIME_KEY = "feeds_dialog_modified_time_key";
	
	private static final String IS_NEED_AUTO_SYNC = "is_need_auto_sync";

	private static final String PREF_KEY_STRIKE_PACKAGE_TYPE = "pref_key_strike_package_type";
	
	private static final String PREF_KEY_STRIKE_PACKAGE_NAME = "pref_key_strike_package_name";
	
	private static final String IS_SHOW_USER_SYS_GUIDE = "is_show_user_sys_guide";
	
	private static final String IS_SHOW_RESTORE_DIALOG = "is_show_restore_dialog";
	
	private static final String PREF_KEY_IS_HAS_IMPORT_SYS_CLOCK = "pref_is_has_import_sys_clock_key";
	
	private static final String SPEECH_SHOW_GUIDE_KEY = "speech_show_guide_key";
	
	private static final String PREF_KEY_STRIKE_PACKAGE_PKG_NAME = "pref_key_strike_package_pkg_name";
	
	private static final String SERVER_TIME_KEY = "server_time_key";

	/**
	 * Prefix completed with a dialog id, e.g. id 42 gives feeds_dialog_show_count_id_42, so each
	 * dialog has its own show counter.
	 */
	private static final String PUSH_DIALOG_SHOW_COUNT_ID_ = "feeds_dialog_show_count_id_";
	
	/**
	 * Prefix completed with a version number, e.g. 30 gives update_dialog_show_count_version_30,
	 * so each version has its own counter.
	 */
	private static final String UPDATE_DIALOG_SHOW_COUNT_VERSION_ = "update_dialog_show_count_version_";
	
	private static final String LAST_PUSH_UPDATE_DIALOG_SHOW_TIME = "last_feeds_update_dialog_show_time";
	
	private static final String REMIND_UPDATE_TIMES_KEY = "remind_update_times_key";
	
	private static final String LAST_DO_PUSH_TIME = "last_do_feeds_time";
	
	private static final String LAST_DO_PUSH_DIALOG_TIME_KEY = "last_do_feeds_dialog_time_key";
	
	private static final String LAST_REMIND_UPDATE_TIMESTAMP_KEY = "last_remind_update_timestamp_key";
	
	/**
	 * getCacheFileLastModifyTime returns 0 until this has stored a value.
	 */
	public void setCacheFileLastModifyTime(long time) {
		Editor editor = sp.edit();
		editor.putLong(PREF_KEY_CACHE_FILE_MODIFY_TIME,  time);
		editor.commit();
	}
	
	/**
	 * Defaults to true, so the dialog keeps showing until setNotShowReliefDlgAnyMore stores false;
	 * nothing in this class sets it back to true.
	 */
	public boolean getShowReliefDlgFlag() {
		return sp.getBoolean(PREF_KEY_SHOW_RELIEF_DLG, true );
	}
	
	public void setNotShowReliefDlgAnyMore() {
		Editor editor = sp.edit();
		editor.putBoolean(PREF_KEY_SHOW_RELIEF_DLG,  false );
		editor.commit();
	}

	/**
	 * Keys for the save-clock flag and the cached weather data handled by accessors near the end
	 * of the class.
	 */
	private static String PREF_KEY_SHOW_RELIEF_DLG = "show_relief_dlg";
	private static String PREF_KEY_SAVE_CLOCK_FLAG = "save_clock_flag";
	private static String PREF_KEY_WEATHER_CITY_NAME = "weather_city_name";
	private static String PREF_KEY_WEATHER_BEGIN_DATE = "weather_begin_date";
	private static String PREF_KEY_WEATHER_DAYS_NUM = "weather_days_num";
	private static String PREF_KEY_CURRENT_WEATHER_INFO = "current_weather_info";
	private static String PREF_KEY_FORECAST_WEATHER_INFO = "forecast_weather_info";
	public void setSaveClockFlag( boolean flag ) {
		Editor editor = sp.edit();
		editor.putBoolean(PREF_KEY_SAVE_CLOCK_FLAG,  flag );
		editor.commit();
	}
	
	/**
	 * Reads false when the flag has never been written.
	 */
	public boolean getSaveClockFlag() {
		return sp.getBoolean(PREF_KEY_SAVE_CLOCK_FLAG, false );
	}
	
	public long getCacheFileLastModifyTime(){
		return sp.getLong(PREF_KEY_CACHE_FILE_MODIFY_TIME, 0 );
	}
	
	/**
	 * Each widget flag has its own literal key and reads false until its setter stores true.
	 */
	public boolean isgWidget1(){
		return sp.getBoolean("gWidget1", false);
	}
	 
	public void setgWidget1( boolean gWidget1 ){
		Editor editor = sp.edit();
		editor.putBoolean("gWidget1",  gWidget1 );
		editor.commit();
	}
	
	
	public boolean isgWidget2(){
		return sp.getBoolean("gWidget2", false);
	}
	 
	public void setgWidget2( boolean gWidget2 ){
		Editor editor = sp.edit();
		editor.putBoolean("gWidget2",  gWidget2 );
		editor.commit();
	}
	
	public boolean isgWidget3(){
		return sp.getBoolean("gWidget3", false);
	}
	 
	public void setgWidget3( boolean gWidget3 ){
		Editor editor = sp.edit();
		editor.putBoolean("gWidget3",  gWidget3 );
		editor.commit();
	}
	
	
	private ConfigManager(Context context) {
		mContext = context;
		
		// The default file is the same for any context of this package, so every instance, however
		// it was built, reads and writes the same values.
		sp = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * 获取ConfigManager对象
	 * 
	 * @param context
	 *            上下文
	 * @return 对象
	 */
	public static ConfigManager getInstance(Context context) {
		// No instance is cached; building one is cheap because it only stores the context and
		// looks up the preferences, and since all instances share the same file a value set
		// through one is visible through another.
		return new ConfigManager(context);
	}

	protected Context getContext() {
		return mContext;
	}

	/**
	 * Key names like this come from string resources and are looked up on every call, so they
	 * always match whatever the resources define.
	 */
	private String getHomeNoSensorKey() {
		return mContext.getString(R.string.pref_home_nosensor_key);
	}

	public boolean isHomeNoSensor() {
		return sp.getBoolean(getHomeNoSensorKey(), false);
	}

	private String getPowerConnectedKey() {
		return mContext.getString(R.string.pref_power_connected_key);
	}

	private String getPowerDisconnectedKey() {
		return mContext.getString(R.string.pref_power_disconnected_key);
	}

	/**
	 * isOsSupportScreenClock always returns true, so the result equals the stored flag, which is
	 * false when never set.
	 */
	public boolean isWhenPowerConnectedEnabled() {
		return sp.getBoolean(getPowerConnectedKey(), false)
				&& isOsSupportScreenClock();
	}

	/**
	 * Same as the connected case: the answer is simply the stored flag, false by default.
	 */
	public boolean isWhenPowerDisconnectedEnabled() {
		return sp.getBoolean(getPowerDisconnectedKey(), false)
				&& isOsSupportScreenClock();
	}

	public void setWhenPowerConnectedEnabled(boolean b) {
		Editor editor = sp.edit();
		editor.putBoolean(getPowerConnectedKey(), b);
		editor.commit();
	}

	public void setWhenPowerDisconnectedEnabled(boolean b) {
		Editor editor = sp.edit();
		editor.putBoolean(getPowerDisconnectedKey(), b);
		editor.commit();
	}

	/**
	 * 0 means no alarm time has been stored yet.
	 */
	public long getLastAlarmTime() {
		return sp.getLong(PREF_LAST_ALARM_TIME, 0);
	}

	/**
	 * 设置最后一次有效闹钟时间
	 * 
	 * @param time
	 *            闹钟时间
	 */
	public void setLastAlarmTime(long time) {
		Editor editor = sp.edit();
		editor.putLong(PREF_LAST_ALARM_TIME, time);
		editor.commit();
	}

	/**
	 * 判断是否是 第一次运行app
	 * 
	 * @return 如果是第一次运行返回true，否则返回false
	 */
	public boolean isFirstRun() {
		// Read-and-clear: the first call stores false before returning true, so every later call
		// returns false; a caller that needs the answer twice must keep the first result.
		boolean ret = sp.getBoolean(PREF_FIRST_RUN_TAG_KEY, true);
		if (ret) {
			setNotFirstRun();
		}
		return ret;
	}

	/**
	 * 设置非第一次运行的标记
	 */
	private void setNotFirstRun() {
		Editor editor = sp.edit();
		editor.putBoolean(PREF_FIRST_RUN_TAG_KEY, false);
		editor.commit();
	}

	public void setNotShowGuide() {
		Editor editor = sp.edit();
		editor.putBoolean(PREF_KEY_GUIDE_FLAG_KEY, false);
		editor.commit();
	}

	/**
	 * 判断指引动画是否第一次运行
	 * 
	 * @return 如果是第一次运行返回true，否则返回false
	 */
	public boolean isShowGuide() {
		// Same read-and-clear pattern as isFirstRun: only the first call ever returns true.
		boolean isShow = sp.getBoolean(PREF_KEY_GUIDE_FLAG_KEY, true);

		if (isShow) {
			setNotShowGuide();
		}

		return isShow;
	}
	
	/**
	 * Read-and-clear as well: the first call returns true and stores false for the net icon guide.
	 */
	public boolean isShowNetIcoGuide() {
		boolean isShow = sp.getBoolean(PREF_KEY_NET_ICO_GUIDE_FLAG_KEY, true);

		if (isShow) {
			setNotShowNetIcoGuide();
		}

		return isShow;
	}
	
	private void setNotShowNetIcoGuide() {
		Editor editor = sp.edit();
		editor.putBoolean(PREF_KEY_NET_ICO_GUIDE_FLAG_KEY, false);
		editor.commit();
	}

	/**
	 * Reads the live system alarm-stream volume through AudioManager; nothing is kept in
	 * preferences.
	 */
	public int getVolValue() {
		AudioManager audioMg = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		int streamVol = audioMg.getStreamVolume(AudioManager.STREAM_ALARM);
		return streamVol;
	}

	/**
	 * Sets the system alarm-stream volume directly; flags 0 asks for no volume panel or sound.
	 * Valid indexes run from 0 to getAlarmMaxVolValue.
	 */
	public void setVolValue(int index) {
		AudioManager audioMg = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		audioMg.setStreamVolume(AudioManager.STREAM_ALARM, index, 0);
	}

	/**
	 * The device's maximum alarm-stream index, the upper bound for setVolValue.
	 */
	public int getAlarmMaxVolValue() {
        AudioManager audioMg = (AudioManager) mContext
                .getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioMg
                .getStreamMaxVolume(AudioManager.STREAM_ALARM);
        return maxVolume;
	}

	/**
	 * The duration is stored as a string of milliseconds and parsed here; unset gives 60000, i.e.
	 * 60 s. A stored value that is not a number makes Long.valueOf throw NumberFormatException.
	 */
	public long getAlarmDurationTime() {
		String key = mContext.getString(R.string.pref_alarm_duration_key);
		return Long.valueOf(sp.getString(key, "60000"));
	}

	/**
	 * 获取上次运行zdclock的版本号
	 * 
	 * @return 默认返回-1
	 */
	public int getOldVersionCode() {
		return sp.getInt(PREF_OLD_VERSION_CODE, -1);
	}

	/**
	 * 更新历史版本号为新的版本号
	 * 
	 * @param newVerCode
	 *            新版本号
	 */
	public void updateOldVersionCode(int newVerCode) {
		Editor editor = sp.edit();
		editor.putInt(PREF_OLD_VERSION_CODE, newVerCode);
		editor.commit();
	}

	/**
	 * 获取默认闹铃
	 * 
	 * @return 默认闹铃Uri，注意，不会返回null
	 */
	@Deprecated
	public Uri getDefaultAlarm() {
		// A stored string is parsed as it is; only when the key is absent does the method fall
		// back to the URI that ResourceUtil builds for the bundled raw alarm sound.
		String key = mContext.getString(R.string.pref_alarm_default_key);
		String val = sp.getString(key, null);
		Uri uri;
		if (val != null) {
			uri = Uri.parse(val);
		} else {
			uri = Uri.parse(ResourceUtil.getResourceUri(mContext,
					R.raw.zdclock_alarm));
		}

		return uri;
	}

	/**
	 * 设置默认闹铃
	 * 
	 * @param strUri
	 *            闹铃Uri字符串
	 */
	public void setDefaultAlarm(String strUri) {
		String key = mContext.getString(R.string.pref_alarm_default_key);
		Editor editor = sp.edit();
		editor.putString(key, strUri);
		editor.commit();
	}

	/**
	 * Depends only on the display locale, not on any stored preference: true for Simplified or
	 * Traditional Chinese, false for every other locale.
	 */
	public boolean isShowLunar() {
		return DisplayLocale.isSimplifiedChinese() || DisplayLocale.isTraditionalChinese();
	}

	/**
	 * Fixed at 30000 ms, i.e. 30 s; not read from preferences.
	 */
	public long getScreenActivityDisplayTime() {
		return 30000;
	}

	/**
	 * 是否发送统计
	 * 
	 * @return 是否发送统计
	 */
	public boolean isSendUsageStats() {
		// Defaults to true, so stats are sent until setSendUsageStats stores false.
		return sp.getBoolean(PREF_SEND_USAGE_STATS_KEY, true);
	}

	/**
	 * 设置统计发送
	 * 
	 * @param isSend
	 *            是发送统计
	 */
	public void setSendUsageStats(boolean isSend) {
		Editor editor = sp.edit();
		editor.putBoolean(PREF_SEND_USAGE_STATS_KEY, isSend);
		editor.commit();
	}
	
	public void setKeepCpuWake( boolean isWake ) {
		Editor editor = sp.edit();
		editor.putBoolean( PREF_KEEP_CPU_WAKE, isWake);
		editor.commit();
	}
	
	/**
	 * Defaults to true when the flag has never been written.
	 */
	public boolean getKeepCpuWake() {
		return sp.getBoolean( PREF_KEEP_CPU_WAKE, true );
	}
	
	/**
	 * 设置包含设备信息 
	 */
	public void setContainsDevice( boolean isContains ) {
		Editor editor = sp.edit();
		editor.putBoolean( PREF_IS_CONTAINS_DEVICE, isContains);
		editor.commit();
	}
	
	public boolean getContainsDevice() {
		// Defaults to false when never written.
		return sp.getBoolean( PREF_IS_CONTAINS_DEVICE, false );
	}
	
	/**
	 * 设置最后上报时间 
	 * @param time
	 */
	public void setLastReportDate( long time ) {
		Editor editor = sp.edit();
		editor.putLong(PREF_REPORT_DATE_KEY, time);
		editor.commit();
	}

	/**
	 * 获取最后上报时间
	 */
	public long getLastReportDate() {
		// -1 means no report time has been recorded yet.
		return sp.getLong(PREF_REPORT_DATE_KEY, -1);
	}
	
	/**
	 * Written only by setRecommendTplId, which stamps the current time alongside the template id;
	 * reads 0 until then.
	 */
	public long getLastOpenZDTime() {
		return sp.getLong(PREF_KEY_TODAY_OPEN_ZD_TIME_KEY, 0);
	}
	
	/**
	 * 设置推荐模板ID
	 * @param tid
	 */
	public void setRecommendTplId(int tid) {
		// The id and the current time go into one commit, so within this class the recommended id
		// and the last-open time are always updated together.
		Editor editor = sp.edit();
		editor.putInt(PREF_KEY_RECOMMEND_TPLID_KEY, tid);
		editor.putLong(PREF_KEY_TODAY_OPEN_ZD_TIME_KEY, System.currentTimeMillis());
		editor.commit();
	}
	
	/**
	 * 获取推荐模板ID
	 */
	public int getRecommendTplId() {
		// 0 when no template id has been stored.
		return sp.getInt(PREF_KEY_RECOMMEND_TPLID_KEY, 0);
	}
	
	/**
	 * 设置上次更新检测时间
	 * @param time
	 */
	public void setLastUpdateCheckDate(long time) {
		Editor editor = sp.edit();
		editor.putLong(PREF_UPDATE_CHECK_DATE_KEY, time);
		editor.commit();
	}
	
	/**
	 * 获取上次更新检测时间
	 */
	public long getLastUpdateCheckDate() {
		// -1 means no update check has been recorded yet.
		return sp.getLong(PREF_UPDATE_CHECK_DATE_KEY, -1);
	}
	
	/**
	 * 是否自动更新
	 */
	public boolean isAutoUpdate() {
		// Defaults to true when the key has never been written.
		return sp.getBoolean(PREF_IS_AUTO_UPDATE, true);
	}

	private String getGetupTouchDelayKey() {
		return mContext.getString(R.string.pref_get_up_touch_delay_key);
	}

	private String getGetupPressDelayKey() {
		return mContext.getString(R.string.pref_get_up_press_delay_key);
	}

	/**
	 * @return touch needed delay? true or false
	 */
	public boolean isGetupTouchDelay() {
		// The key comes from a resource string; false when unset, like the press-delay flag below.
		return sp.getBoolean(getGetupTouchDelayKey(), false);
	}

	/**
	 * 判断按键是否需要延迟操作
	 * 
	 * @return need or not
	 */
	public boolean isGetupPressDelay() {
		return sp.getBoolean(getGetupPressDelayKey(), false);
	}

	@Deprecated
	public static boolean isOsSupportScreenClock() {
		return true;
	}

	/**
	 * 音乐提醒，上次获取的文件的路径
	 * 
	 * @param filePath
	 */
	public void setLastMediaFilePath(String filePath) {
		Editor editor = sp.edit();
		editor.putString(PREF_LAST_MEDIA_FILE_PATH_KEY, filePath);
		editor.commit();
	}

	/**
	 * 音乐提醒，获取上次获取的文件的路径
	 */
	public String getLastMediaFilePath() {
		// Returns a fixed default directory path when no file has been picked yet.
		return sp.getString(PREF_LAST_MEDIA_FILE_PATH_KEY, "/sdcard/");
	}
	
	public boolean isStillRingWhenSilent(Context context) {
        // MODE_RINGER_STREAMS_AFFECTED is a bit mask of the streams that silent mode mutes.
        // STREAM_ALARM is 4, so the alarm bit is 1 << 4 = 16: a mask of 38 (32+4+2) lacks that bit
        // and returns true, while 54 (32+16+4+2) has it and returns false. A missing setting reads
        // as 0 and so also returns true.
        int silentModeStreams = Settings.System.getInt(
                context.getContentResolver(),
                Settings.System.MODE_RINGER_STREAMS_AFFECTED,
                0);
        return (silentModeStreams & (1 << AudioManager.STREAM_ALARM)) == 0;
    }
	
	private String getShowTodayHistoryKey() {
		return mContext.getString(R.string.pref_show_today_history_key);
	}

	public boolean isShowTodayHistory() {
		// Resource-defined key; false until setShowTodayHistory stores true.
		return sp.getBoolean(getShowTodayHistoryKey(), false);
	}

	public void setShowTodayHistory(boolean isShowTodayHistory) {
		Editor editor = sp.edit();
		editor.putBoolean(getShowTodayHistoryKey(), isShowTodayHistory);
		editor.commit();
	}
	
	


	/**
	 * 是否自动备份
	 * 
	 * @return 默认true
	 */
	public boolean isAutoBackup() {
		String key = mContext.getString(R.string.pref_auto_backup_key);
		return sp.getBoolean(key, true);
	}

	/**
	 * The three notify-type values are integers kept as string resources and parsed here so
	 * callers can compare them with getNotifyType; a resource that is not a number would make
	 * Integer.valueOf throw.
	 */
	public int getNotifyTypeAllTimeValue() {
		return Integer.valueOf(mContext
				.getString(R.string.pref_notify_type_all_time_show));
	}

	public int getNotifyTypeTodayValue() {
		return Integer.valueOf(mContext
				.getString(R.string.pref_notify_type_when_today_has_show));
	}

	public int getNotifyTypeNeverValue() {
		return Integer.valueOf(mContext
				.getString(R.string.pref_notify_type_never));
	}

	/**
	 * The value is stored as a string, as setNotifyType writes it with Integer.toString, and
	 * parsed back to int. When nothing is stored, Chinese locales default to the all-time value
	 * and all other locales to the never value.
	 */
	public int getNotifyType() {
		String key = mContext.getString(R.string.pref_notify_type_key);
		if (DisplayLocale.isChineseLocale()) {
		    return Integer.valueOf(sp.getString(key,
		            mContext.getString(R.string.pref_notify_type_all_time_show)));
		} else {
			return Integer.valueOf(sp.getString(key,
					mContext.getString(R.string.pref_notify_type_never)));
		}
	}

	public void setNotifyType(int type) {
		String key = mContext.getString(R.string.pref_notify_type_key);
		Editor editor = sp.edit();
		editor.putString(key, Integer.toString(type));
		editor.commit();
	}

	public long getUpdateFrequence() {
		// Starts at one day, so a stored value that matches none of the three options keeps the
		// daily interval.
		long frequence = 24 * 60 * 60 * 1000;
		String key = mContext.getString(R.string.pref_update_type_key);
		String everyDay = mContext
				.getString(R.string.pref_update_type_every_day);
		String every7Day = mContext
				.getString(R.string.pref_update_type_every_seven_day);
		String never = mContext.getString(R.string.pref_update_type_never);
		String type = sp.getString(key, everyDay);
		// Every day gives 86,400,000 ms and every seven days 604,800,000 ms; both fit in int, so
		// the int products do not overflow before being widened to long. Never gives 0.
		if (type.equals(everyDay)) {
			frequence = 1000 * 60 * 60 * 24;
		} else if (type.equals(every7Day)) {
			frequence = 1000 * 60 * 60 * 24 * 7;
		} else if (type.equals(never)) {
			frequence = 0;
		}
		return frequence;
	}

	/**
	 * 重置提醒更新的次数
	 */
	public void resetRemindUpdateTimes() {
		// Sets the count back to 0 but leaves the last-remind timestamp untouched.
		Editor editor = sp.edit();
		editor.putInt(REMIND_UPDATE_TIMES_KEY, 0);
		editor.commit();
	}

	/**
	 * 获取提醒更新的次数
	 */
	public int getRemindUpdateTimes() {
		return sp.getInt(REMIND_UPDATE_TIMES_KEY, 0);
	}

	/**
	 * 更新提醒更新的次数
	 */
	public void updateRimindUpdateTimes() {
		Editor editor = sp.edit();
		// Reads the current count before writing, then stores count + 1 and the current time in
		// one commit, e.g. a count of 2 becomes 3.
		editor.putInt(REMIND_UPDATE_TIMES_KEY, getRemindUpdateTimes() + 1);
		editor.putLong(LAST_REMIND_UPDATE_TIMESTAMP_KEY,
				System.currentTimeMillis());
		editor.commit();
	}

	/**
	 * 0 until updateRimindUpdateTimes first runs.
	 */
	public long getLastRemindUpdateTimestamp() {
		return sp.getLong(LAST_REMIND_UPDATE_TIMESTAMP_KEY, 0);
	}


	private String getGetupFinishTypeKey() {
		return mContext.getString(R.string.pref_get_up_finish_type);
	}
	
	/**
	 * 取得起床结束方式
	 */
	public int getGetupFinishType() {
		// Stored as a string like the notify type; both the stored value and the resource default
		// go through Integer.valueOf, which throws if either is not a number.
		String val = sp.getString(getGetupFinishTypeKey(), mContext.getString(R.string.pref_getup_finish_type_default));
		return Integer.valueOf(val);
	}
	
	public void setGetupFinishType(int aFinishType) {
		Editor editor = sp.edit();
		editor.putString(getGetupFinishTypeKey(), Integer.toString(aFinishType));
		editor.commit();
	}
	
    /**
     * Reference value for comparing with getGetupFinishType, parsed from a resource string; the
     * long-press and click variants below work the same way.
     */
    public int getGetupFinishTypeSlider() {
        return Integer.valueOf(mContext.getString(R.string.pref_getup_finish_type_slider));
	}
	
	/**
	 *  long press
	 * @return the long press finish type value
	 */
	public int getGetupFinishTypeLongPress() {
        return Integer.valueOf(mContext.getString(R.string.pref_getup_finish_type_long_press));
	}

	/**
	 * 点击
	 * @return 点击结束方式的值
	 */
	public int getGetupFinishTypeClick() {
        return Integer.valueOf(mContext.getString(R.string.pref_getup_finish_type_click));
	}
	
	/**
	 * True only when the stored value, or the resource default when nothing is stored, equals the
	 * Monday value; any other value means a different start day.
	 */
	public boolean isMonWeekStart() {
		String key = mContext.getString(R.string.pref_week_start_day_key);
		String monVal = mContext.getString(R.string.pref_week_start_mon_val);
		return monVal.equals(sp.getString(key,
				mContext.getString(R.string.pref_week_start_default)));
	}

	/**
	 * Resource-defined key; defaults to true when never written.
	 */
	public boolean isVibrateWhenCalling() {
		String key = mContext.getString(R.string.pref_calling_alarm_key);
		return sp.getBoolean(key, true);
	}

	/**
	 * Fixed limit of 15, not a stored preference.
	 */
	public int getMaxAutoDelayCount() {
		return 15;
	}

	public boolean isShowUsrDataTip() {
		// Defaults to true, so the tip shows until setShowUsrDataTip stores false.
		return sp.getBoolean(PREF_IS_SHOW_USR_DATA_TIP_KEY, true);
	}

	/**
	 * 设置是否显示用户数据提示
	 * 
	 * @param isShow
	 */
	public void setShowUsrDataTip(boolean isShow) {
		Editor editor = sp.edit();
		editor.putBoolean(PREF_IS_SHOW_USR_DATA_TIP_KEY, isShow);
		editor.commit();
	}

	@Deprecated
	public StrikePackage getStrikePackage() {
		StrikePackage strikePackage = new StrikePackage();
		// -1 marks that no package type is stored: the result then gets the default name from
		// resources and type 0, with no path set.
		int type = sp.getInt(PREF_KEY_STRIKE_PACKAGE_TYPE, -1);
		if (type == -1) {
			strikePackage.setName(mContext.getString(R.string.str_default_strike_name));
			strikePackage.setType(0);
		} else {
			// With a stored type, the name and path are read back and default to empty strings if
			// their keys are absent.
			strikePackage.setName(sp.getString(PREF_KEY_STRIKE_PACKAGE_NAME, ""));
			strikePackage.setType(type);
			strikePackage.setPath(sp.getString(PREF_KEY_STRIKE_PACKAGE_PKG_NAME, ""));
		}
		return strikePackage;
	}

	/**
	 * Public accessor for the resource-defined key that isAllClockSilent and setAllClockSilent
	 * also use.
	 */
	public String getAllClockSilentKey() {
		return mContext.getString(R.string.pref_set_all_silent_key);
	}

	public boolean isAllClockSilent() {
		return sp.getBoolean(getAllClockSilentKey(), false);
	}

	public void setAllClockSilent(boolean isSilent) {
		Editor editor = sp.edit();
		editor.putBoolean(getAllClockSilentKey(), isSilent);
		editor.commit();
	}

	public void setNetClockTemplateCheckTime(long time) {
		Editor editor = sp.edit();
		editor.putLong(NET_CLOCK_TEMPLATE_CHECK_TIME, time);
		editor.commit();
	}

	public long getNetClockTemplateCheckTime() {
		// 0L means no template check time has been recorded.
		return sp.getLong(NET_CLOCK_TEMPLATE_CHECK_TIME, 0L);
	}

	public boolean isTemplateListInitialized() {
		// Defaults to false, so the list counts as uninitialized until setTemplateListInitialized
		// stores true.
		return sp.getBoolean(IS_TEMPLATE_LIST_INITIALIZED, false);
	}

	public void setTemplateListInitialized(boolean isInitialized) {
		Editor editor = sp.edit();
		editor.putBoolean(IS_TEMPLATE_LIST_INITIALIZED, isInitialized);
		editor.commit();
	}

	/**
	 * One entry per widget id; writing again for the same id replaces its clock id.
	 */
	public void setDayCountDownWidget(int id, long clockId){
		Editor editor = sp.edit();
		editor.putLong(PREF_DAY_COUNT_DOWN_WIDGET_KEY_PREFIX + id, clockId);
		editor.commit();
	}

	public long getDayCountDownWidget(int id){
		// Returns -1 when the widget has no clock stored, including after
		// removeDayCountDownWidget.
		return sp.getLong(PREF_DAY_COUNT_DOWN_WIDGET_KEY_PREFIX + id, -1L);
	}

	public void removeDayCountDownWidget(int id){
		Editor editor = sp.edit();
		// Deletes the key outright, so later reads fall back to -1.
		editor.remove(PREF_DAY_COUNT_DOWN_WIDGET_KEY_PREFIX + id);
		editor.commit();
	}

	public void setPassword(String password) {
		Editor editor = sp.edit();
		editor.putString(PASSWORD, password);
		editor.commit();
	}

	public String getPassword() {
		// Returns null until setPassword has stored a value.
		return sp.getString(PASSWORD, null);
	}

	private String getIsEnablePasswordKey() {
		return mContext.getString(R.string.pref_is_enable_password_key);
	}

	public boolean isEnablePassword() {
		// Resource-defined key; false until setEnablePassword stores true.
		return sp.getBoolean(getIsEnablePasswordKey(), false);
	}

	public void setEnablePassword(boolean isEnable) {
		Editor editor = sp.edit();
		editor.putBoolean(getIsEnablePasswordKey(), isEnable);
		editor.commit();
	}
	
	public boolean isEnableClockLock() {
		// Resource-defined key; false until setEnableClockLock stores true.
		return sp.getBoolean(getIsEnableClockLockKey(), false);
	}
	
	public void setEnableClockLock(boolean value) {
		Editor editor = sp.edit();
		editor.putBoolean(getIsEnableClockLockKey(), value);
		editor.commit();
	}
	
	private String getIsEnableClockLockKey() {
		return mContext.getString(R.string.pref_is_enable_clock_lock_key);
	}

	public long getFirstRunTimeMillis() {
		// 0 means no first-run time has been recorded.
		return sp.getLong(PREF_KEY_FIRST_RUN_TIME_KEY, 0);
	}
	
	public void setFirstRunTimeMillis() {
		// Writes only when no positive time is stored, so the first recorded run time is kept no
		// matter how often this is called.
		if (getFirstRunTimeMillis() <= 0) {
			Editor editor = sp.edit();
			editor.putLong(PREF_KEY_FIRST_RUN_TIME_KEY, System.currentTimeMillis());
			editor.commit();
		}
	}

	/**
	 * 判断用户是否走到闹钟界面
	 * 
	 * @return true - 已经走到过闹钟编辑界面
	 */
	public boolean isHaveUsedClock() {
		return sp.getBoolean(PREF_KEY_HAVE_USED_CLOCK, false);
	}

	/**
	 * Private overload; the public no-argument version calls it only when the flag is still false,
	 * which skips a commit once it is set.
	 */
	private void setHaveUsedClock(boolean isUsed) {
		Editor editor = sp.edit();
		editor.putBoolean(PREF_KEY_HAVE_USED_CLOCK, isUsed);
		editor.commit();
	}

	/**
	 * 设置用户已走到闹钟界面
	 */
	public void setHaveUsedClock() {
		if (!isHaveUsedClock()) {
			setHaveUsedClock(true);
		}
	}

	/**
	 * Clears the flag regardless of its current value.
	 */
	public void setHaveNotUsedClock() {
		setHaveUsedClock(false);
	}

	/**
	 * Stores false; isShowHistoryTip reads true until this is called.
	 */
	public void setNowShowHistoryTip() {
		Editor editor = sp.edit();
		editor.putBoolean(PREF_IS_SHOW_HISTORY_TIP_KEY, false);
		editor.commit();
	}
	
	public boolean isShowHistoryTip() {
		return sp.getBoolean(PREF_IS_SHOW_HISTORY_TIP_KEY, true);
	}

	public boolean isNeedReInstallStrikePackage() {
		// Defaults to true, so a fresh install reports that the package needs installing until
		// setNeedReInstallStrikePackage stores false.
		return sp.getBoolean(PREF_IS_NEED_REINSTALL_STRIKE_PACKAGE, true);
	}

	/**
	 * 设置是否需要重新安装敲打音
	 * @param isNeed true - 需要 ，false - 不需要
	 */
	public void setNeedReInstallStrikePackage(boolean isNeed) {
		Editor editor = sp.edit();
		editor.putBoolean(PREF_IS_NEED_REINSTALL_STRIKE_PACKAGE, isNeed);
		editor.commit();
	}

    public boolean isHasImportedSysClock() {
    	// Defaults to false until setHasImportSysClock stores true.
    	return sp.getBoolean(PREF_KEY_IS_HAS_IMPORT_SYS_CLOCK, false);
    }

    public void setHasImportSysClock(boolean isHas) {
    	Editor editor = sp.edit();
		editor.putBoolean(PREF_KEY_IS_HAS_IMPORT_SYS_CLOCK, isHas);
		editor.commit();
    }
    
    public boolean isSpeechShowGuide() {
    	// Defaults to true until setSpeechShowGuide stores false.
    	return sp.getBoolean(SPEECH_SHOW_GUIDE_KEY, true);
    }
    
    public void setSpeechShowGuide(boolean isShow) {
    	Editor editor = sp.edit();
    	editor.putBoolean(SPEECH_SHOW_GUIDE_KEY, isShow);
		editor.commit();
    }
    
    public void setUserSex(int sex) {
		Editor editor = sp.edit();
    	editor.putInt(PREF_KEY_USER_SEX, sex);
		editor.commit();
    }
    
    public int getUserSex() {
    	// Defaults to 1 when no value has been stored.
    	return sp.getInt(PREF_KEY_USER_SEX, 1);
    }
    
    public void setUserNickname(String nickname) {
    	Editor editor = sp.edit();
    	editor.putString(PREF_KEY_USER_NICKNAME, nickname);
		editor.commit();
    }
    
    public String getUserNickname() {
    	// null until a nickname is stored; the email, password, image path and user-info strings
    	// below also default to null.
    	return sp.getString(PREF_KEY_USER_NICKNAME, null);
    }
    
    public void setLastModifyUserInfoResult(boolean result) {
    	Editor editor = sp.edit();
    	editor.putBoolean(PREF_KEY_MODIFY_USER_INFO_RESULT, result);
		editor.commit();
    }

    public boolean getLastModifyUserInfoResult() {
    	// Defaults to true, so no failure is reported before any modification has been recorded.
    	return sp.getBoolean(PREF_KEY_MODIFY_USER_INFO_RESULT, true);
    }
    
    public void setNeedUploadUserHeadImg(boolean need) {
    	Editor editor = sp.edit();
    	editor.putBoolean(PREF_KEY_NEED_UPLOAD_USER_HEAD_IMG, need);
		editor.commit();
    }

    public boolean getNeedUploadUserHeadImg() {
    	// Defaults to false until setNeedUploadUserHeadImg stores true.
    	return sp.getBoolean(PREF_KEY_NEED_UPLOAD_USER_HEAD_IMG, false);
    }
    
    public void setPhoneSilentToastShow(boolean isShow) {
    	Editor editor = sp.edit();
    	editor.putBoolean(PREF_KEY_PHONE_SILENT, isShow);
		editor.commit();
   	}
    
    public boolean getPhoneSilentToastShow() {
    	// Defaults to false when never written.
    	return sp.getBoolean(PREF_KEY_PHONE_SILENT, false);
    }
    
	public void setNeedUpdatePreTime(boolean need) {
		Editor editor = sp.edit();
    	editor.putBoolean(PREF_KEY_NEED_UPDATE_PRE_TIME, need);
		editor.commit();
	}
	
	public boolean getNeedUpdatePreTime() {
		// Defaults to true when never written.
		return sp.getBoolean(PREF_KEY_NEED_UPDATE_PRE_TIME, true);
	}
	
	public void setUserHaveRegisteredLogined(boolean flag) {
		Editor editor = sp.edit();
    	editor.putBoolean(PREF_KEY_HAVE_REGISTERED_LOGINED, flag);
		editor.commit();
	}
	
	public boolean getUserHaveRegisteredLogined() {
		// Defaults to false until setUserHaveRegisteredLogined stores true.
		return sp.getBoolean(PREF_KEY_HAVE_REGISTERED_LOGINED, false);
	}
    
    public String getSessionId(){
		// null when no session id is stored.
		return sp.getString(PREF_KEY_SESSIONID,null);
	}
	
	public void setSessionId(String sessionId){
		Editor editor = sp.edit();
		editor.putString(PREF_KEY_SESSIONID, sessionId);
		editor.commit();
	}
	
	public int getUserId(){
		// 0 when no user id is stored.
		return sp.getInt(PREF_KEY_UID,0);
	}
	
	public void setUserId(int uid){
		Editor editor = sp.edit();
		editor.putInt(PREF_KEY_UID,uid);
		editor.commit();
	}
	
	public String getUserInfoString(){
		return sp.getString(PREF_KEY_USERINFO, null);
	}
	
	public void setUserImgPath(String path) {
		Editor editor = sp.edit();
    	editor.putString(PREF_KEY_USER_IMG_PATH, path);
		editor.commit();
	}
	
	public String getUserImgPath() {
		return sp.getString(PREF_KEY_USER_IMG_PATH, null);
	}
	
	public void setUserInfoString(String usrInfoStr){
		Editor editor = sp.edit();
		editor.putString(PREF_KEY_USERINFO, usrInfoStr);
		editor.commit();
	}
	
	public void setUserEmail(String email){
		Editor editor = sp.edit();
		editor.putString(PREF_KEY_EMAIL, email);
		editor.commit();
	}
	
	public String getUserEmail(){
		return sp.getString(PREF_KEY_EMAIL, null);
	}
	
	public void setUserPassword(String password){
		Editor editor = sp.edit();
		editor.putString(PREF_KEY_PASSWORD, password);
		editor.commit();
	}
	
	public String getUserPassword(){
		return sp.getString(PREF_KEY_PASSWORD, null);
	}

	public int GetCurrentSrceenInHome() {
		// Defaults to screen 0 when nothing is stored.
		return sp.getInt(GO_CURRENT_SCREEN_IN_HOME_KEY, 0);
	}
	
	public void SetCurrentSrceenInHome(int nCurrentSrceen) {
		Editor editor = sp.edit();
		editor.putInt(GO_CURRENT_SCREEN_IN_HOME_KEY, nCurrentSrceen);
		editor.commit();
	}

	public long getHotAreaModifiedTime() {
		// 0 means no hot-area modification time has been recorded.
		return sp.getLong(HOT_AREA_MODIFIED_TIME_KEY, 0);
	}

	public void setHotAreaModifiedTime(long time) {
		Editor editor = sp.edit();
		editor.putLong(HOT_AREA_MODIFIED_TIME_KEY, time);
		editor.commit();
	}
	
	public long getLastPushNotifyBarId() {
		// 0 when no notification id has been stored; the dialog id and the other push times below
		// also default to 0.
		return sp.getLong(LAST_PUSH_ID_KEY, 0);
	}

	public void setLastPushNotifyBarId(long id) {
		Editor editor = sp.edit();
		editor.putLong(LAST_PUSH_ID_KEY, id);
		editor.commit();
	}
	
	public boolean isHotAreaFresh() {
		// Needs a Chinese locale as well as the stored flag, so in other locales it returns false
		// whatever was stored.
		return DisplayLocale.isChineseLocale() && sp.getBoolean(PREF_KEY_IS_HOT_AREA_FRESH, false);
	}
    
    public void setHotAreaFresh(boolean isFresh) {
		Editor editor = sp.edit();
		editor.putBoolean(PREF_KEY_IS_HOT_AREA_FRESH, isFresh);
		editor.commit();
	}
    
    public void setPushNotificationModifiedTime(long time) {
		Editor editor = sp.edit();
		editor.putLong(PUSH_NOTIFICATION_MODIFIED_TIME_KEY, time);
		editor.commit();
	}
    
    public long getPushNotificationModifiedTime() {
		return sp.getLong(PUSH_NOTIFICATION_MODIFIED_TIME_KEY, 0);
	}
    
    public long getLastDoPushNotityBarTime() {
		return sp.getLong(LAST_DO_PUSH_TIME, 0);
	}
    
    public void setLastDoPushNotityBarTime(long time) {
    	Editor editor = sp.edit();
		editor.putLong(LAST_DO_PUSH_TIME, time);
		editor.commit();
    }
    
    public long getLastDoPushDialogTime() {
		return sp.getLong(LAST_DO_PUSH_DIALOG_TIME_KEY, 0);
	}
    
    public void setLastDoPushDialogTime(long time) {
    	Editor editor = sp.edit();
		editor.putLong(LAST_DO_PUSH_DIALOG_TIME_KEY, time);
		editor.commit();
    }

    public long getLastPushDialogId() {
		return sp.getLong(LAST_PUSH_DIALOG_ID_KEY, 0);
	}

	public void setLastPushDialogId(long id) {
		Editor editor = sp.edit();
		editor.putLong(LAST_PUSH_DIALOG_ID_KEY, id);
		editor.commit();
	}
    
    public void setPushDialogModifiedTime(long time) {
		Editor editor = sp.edit();
		editor.putLong(PUSH_DIALOG_MODIFIED_TIME_KEY, time);
		editor.commit();
	}
    
    public long getPushDialogModifiedTime() {
		return sp.getLong(PUSH_DIALOG_MODIFIED_TIME_KEY, 0);
	}
    
    /**
     * 判断一个push dialog是否可以再显示
     * @param id
     */
    public boolean canShowPushDialog(long id) {
    	// Allows at most three shows per id: counts 0, 1 and 2 return true and raise the count, so
    	// the fourth call returns false. The check itself records a show, so it should be called
    	// only when the dialog will really be shown.
    	if (getPushDialogShowCount(id) < 3) {
    		addPushDialogShowCount(id);
    		return true;
    	} else {
    		return false;
    	}
    }
    
    public int getPushDialogShowCount(long id) {
    	return sp.getInt(PUSH_DIALOG_SHOW_COUNT_ID_ + id, 0);
    }
    
    private void addPushDialogShowCount(long id) {
    	Editor editor = sp.edit();
		// Reads the count again inside the write, so the stored value is the current count plus
		// one.
		editor.putInt(PUSH_DIALOG_SHOW_COUNT_ID_ + id, getPushDialogShowCount(id) + 1);
		editor.commit();
    }
    
    public boolean canShowUpdateDialog(int version) {
    	// Same limit of three shows, counted separately for each version number, and each true
    	// result records one show.
    	if (getUpdateDialogShowCount(version) < 3) {
    		addUpdateDialogShowCount(version);
    		return true;
    	} else {
    		return false;
    	}
    }
    
    public int getUpdateDialogShowCount(int version) {
    	return sp.getInt(UPDATE_DIALOG_SHOW_COUNT_VERSION_ + version, 0);
    }
    
    private void addUpdateDialogShowCount(int version) {
    	Editor editor = sp.edit();
		editor.putInt(UPDATE_DIALOG_SHOW_COUNT_VERSION_ + version, getUpdateDialogShowCount(version) + 1);
		editor.commit();
    }
    
    public void setLastPushUpdateDialogShowTime(long time) {
		Editor editor = sp.edit();
		editor.putLong(LAST_PUSH_UPDATE_DIALOG_SHOW_TIME, time);
		editor.commit();
	}
    
    public long getLastPushUpdateDialogShowTime() {
		return sp.getLong(LAST_PUSH_UPDATE_DIALOG_SHOW_TIME, 0);
	}
	
	public void setLastSyncLocalTime(long time) {
		Editor editor = sp.edit();
		// Whole-key write; getLastSyncLocalTime reads 0 until this runs.
		editor.putLong(LAST_SYNC_LOCAL_TIME, time);
		editor.commit();
    }
	
	public long getLastSyncLocalTime() {
		return sp.getLong(LAST_SYNC_LOCAL_TIME, 0);
	}
	
	public void setLastSyncServerTime(int time) {
		Editor editor = sp.edit();
		// The int argument is widened to long, so getLastSyncServerTime's getLong reads it back as
		// the same type.
		editor.putLong(LAST_SYNC_SERVER_TIME, time);
		editor.commit();
    }
	
	public long getLastSyncServerTime() {
		return sp.getLong(LAST_SYNC_SERVER_TIME, 0);
	}
	
	public void setNeedAutoSync(boolean b) {
		Editor editor = sp.edit();
		editor.putBoolean(IS_NEED_AUTO_SYNC, b);
		editor.commit();
	}
	
	public boolean isNeedAutoSync() {
		// Defaults to true until setNeedAutoSync stores false.
		return sp.getBoolean(IS_NEED_AUTO_SYNC, true);
	}
	
	private void setNotShowUserSysGuide() {
		Editor editor = sp.edit();
		editor.putBoolean(IS_SHOW_USER_SYS_GUIDE, false);
		editor.commit();
	}

	public boolean isShowUserSysGuide() {
		// Read-and-clear like isShowGuide: true only on the first call.
		boolean isShow = sp.getBoolean(IS_SHOW_USER_SYS_GUIDE, true);

		if (isShow) {
			setNotShowUserSysGuide();
		}
		return isShow;
	}
	
	public boolean isShowRestoreDialog() {
		// Read-and-clear as well: the first call returns true and stores false, so the restore
		// dialog is offered once.
		boolean isShow = sp.getBoolean(IS_SHOW_RESTORE_DIALOG, true);
		
		if (isShow) {
			setNotShowRestoreDialog();
		}
		return isShow;
	}

	private void setNotShowRestoreDialog() {
		Editor editor = sp.edit();
		editor.putBoolean(IS_SHOW_RESTORE_DIALOG, false);
		editor.commit();
	}

	public void setServerTime(long time) {
		Editor editor = sp.edit();
		editor.putLong(SERVER_TIME_KEY, time);
		editor.commit();
	}

	public long getServerTime() {
		// 0 until setServerTime has stored a value.
		return sp.getLong(SERVER_TIME_KEY, 0);
	}

	public String getCityName() {
		return sp.getString(PREF_KEY_WEATHER_CITY_NAME, null);
	}

	public void setCityName(String cityName) {
		// Passing null to putString removes the key, so getCityName then returns null and
		// getCityInfo returns an empty string.
		Editor editor = sp.edit();
		editor.putString(PREF_KEY_WEATHER_CITY_NAME, cityName);
		editor.commit();
	}

	/**
	 * The city for the city search header: comma-separated, the city name in the third field;
	 * empty when no city is set.
	 */
	public String getCityInfo() {
		// getCityName is read twice here; with a stored name Paris the result is ,,Paris.
		return getCityName() == null ? "" : ",," + getCityName();
	}

	/** Whether the weather city follows the location; on until a city is chosen. */
	public boolean isAutoLocation() {
		return sp.getBoolean("is_auto_location", true);
	}

	public void setAutoLocation(boolean auto) {
		Editor editor = sp.edit();
		editor.putBoolean("is_auto_location", auto);
		editor.commit();
	}

	/** True until markDetailMaskShown: the live page's first-visit mask. */
	public boolean shouldShowDetailMask() {
		return sp.getBoolean("is_show_detail_mask", true);
	}

	public void markDetailMaskShown() {
		Editor editor = sp.edit();
		editor.putBoolean("is_show_detail_mask", false);
		editor.commit();
	}

	/** The debug screen's crash-log switch (off by default). */
	public boolean isCrashLogEnabled() {
		return sp.getBoolean("is_crash_log_enabled", false);
	}

	public void setCrashLogEnabled(boolean enabled) {
		Editor editor = sp.edit();
		editor.putBoolean("is_crash_log_enabled", enabled);
		editor.commit();
	}

	public long getBeginDate() {
		// When unset, the default is the current time at each call, so two reads before
		// setBeginDate can return different values.
		return sp.getLong(PREF_KEY_WEATHER_BEGIN_DATE, System.currentTimeMillis());
	}

	public void setBeginDate(long beginDate) {
		Editor editor = sp.edit();
		editor.putLong(PREF_KEY_WEATHER_BEGIN_DATE, beginDate);
		editor.commit();
	}

	public int getDaysNum() {
		// 0 until setDaysNum has stored a value.
		return sp.getInt(PREF_KEY_WEATHER_DAYS_NUM, 0);
	}

	public void setDaysNum(int daysNum) {
		Editor editor = sp.edit();
		editor.putInt(PREF_KEY_WEATHER_DAYS_NUM, daysNum);
		editor.commit();
	}
	
	/**
	 * 设置当天的天气信息
	 * @param info
	 */
	public void setCurrentWeatherInfoString(String info) {
		Editor editor = sp.edit();
		editor.putString(PREF_KEY_CURRENT_WEATHER_INFO, info);
		editor.commit();
	}
	
	/**
	 * 获取当天天气信息
	 */
	public String getCurrentWeatherInfoString() {
		// null when no current weather has been cached.
		return sp.getString(PREF_KEY_CURRENT_WEATHER_INFO, null);
	}
	
	/**
	 * 设置预报天气信息
	 * @param info
	 */
	public void setForecastWeatherInfoString(String info) {
		Editor editor = sp.edit();
		editor.putString(PREF_KEY_FORECAST_WEATHER_INFO, info);
		editor.commit();
	}
	
	/**
	 * 获取预报天气信息
	 */
	public String getForecastWeatherInfoString() {
		// null when no forecast has been cached.
		return sp.getString(PREF_KEY_FORECAST_WEATHER_INFO, null);
	}

	/**
	 * The splash image name last downloaded; SplashUpdatedReceiver stores it.
	 */
	public void setSplashName(String name) {
		Editor editor = sp.edit();
		// Passing null removes the splash_name key instead of storing a value.
		editor.putString("splash_name", name);
		editor.commit();
	}

	/**
	 * The time of the last sync attempt, written by the user centre; 0 before the first.
	 */
	public void setLastSyncTime(long time) {
		// Chained edit and commit, equivalent to the separate-editor style used above.
		sp.edit().putLong("last_sync_time", time).commit();
	}

	public long getLastSyncTime() {
		// 0 until setLastSyncTime has stored a value.
		return sp.getLong("last_sync_time", 0);
	}

	/**
	 * Failed syncs since the last success.
	 */
	public void setSyncFailCount(int count) {
		sp.edit().putInt("sync_fail_count", count).commit();
	}

	public int getSyncFailCount() {
		// Reads 0 until setSyncFailCount stores a count.
		return sp.getInt("sync_fail_count", 0);
	}

	/**
	 * Whether an account of the given type (1 sina, 2 renren) is bound; false unless set.
	 */
	public boolean isBound(int type) {
		// The key is the prefix plus the type number, e.g. type 2 reads bound_account_2.
		return sp.getBoolean("bound_account_" + type, false);
	}

	public void setFirstSync(boolean first) {
		// Each of the setters below writes one literal key with a chained commit.
		sp.edit().putBoolean("first_sync", first).commit();
	}

	public void setLogoutFlag(boolean flag) {
		sp.edit().putBoolean("logout_flag", flag).commit();
	}

	public void setBackgroundType(int type) {
		sp.edit().putInt("background_type", type).commit();
	}

	public void setBackgroundChanged(boolean changed) {
		sp.edit().putBoolean("background_changed", changed).commit();
	}

	public void setNeedSyncData(boolean need) {
		sp.edit().putBoolean("need_sync_data", need).commit();
	}
}
