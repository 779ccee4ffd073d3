/*
 * Stores Clock records in the SQLite table named by TABLE_NAME and maps rows to and from Clock,
 * MediaSettings and ExtraInfo objects. Deletion is soft: delete sets status to 1, and most queries
 * filter on status=0. The exceptions are findAllIncludeDelete, updateAlarmStyle,
 * updateRingtonePath, the default-value writers and the bulk update-time writers. Full rows are
 * written through getContentValues; single columns are written with small ContentValues, usually
 * followed by updateClockUpdateTimeAsync. That call zeroes update_time and, when a session exists,
 * later stamps zeroed rows with server time, while deleteAllBeforeUpdateTime skips rows still at
 * zero. save, update, delete(long) and setEnabled also raise a changed flag kept in default shared
 * preferences.
 */
package com.torvonix.android.zdclock.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.zdclock.dao.AppDatabaseConfig;
import com.torvonix.android.zdclock.dao.DAOFactory;
import com.torvonix.android.zdclock.dao.IClockDAO;
import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.patcher.ClockDAOPatcher18;
import com.torvonix.android.zdclock.dao.patcher.ClockDAOPatcher24;
import com.torvonix.android.zdclock.dao.patcher.ClockDAOPatcher25;
import com.torvonix.android.zdclock.dao.patcher.ClockDAOPatcher30;
import com.torvonix.android.zdclock.dao.patcher.ClockDAOPatcher32;
import com.torvonix.android.zdclock.dao.patcher.ClockDAOPatcher33;
import com.torvonix.android.zdclock.dao.patcher.ClockDAOPatcher34;
import com.torvonix.android.zdclock.dao.patcher.ClockDAOPatcher4;
import com.torvonix.android.zdclock.dao.patcher.ClockDAOPatcher6;
import com.torvonix.android.zdclock.dao.patcher.ClockDAOPatcher8;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.global.Constant;
import com.torvonix.android.zdclock.logic.impl.ClockHelper;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.ExtraInfo;
import com.torvonix.android.zdclock.model.MediaSettings;
import com.torvonix.android.zdclock.util.CommonUtils;
import com.torvonix.jvm.common.utils.HttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DAO for the clock table built on the BaseDAO helpers query, find, findList, count and
 * createTable. This class adds the column mapping and the clock-specific filters.
 */
public class ClockDAOImpl extends BaseDAO<Clock> implements IClockDAO {

	/**
	 * Preference key under which isDataChanged and setDataChanged keep the changed flag.
	 */
	private static final String	IS_DATA_CHANGED_KEY	= "is_need_backup_key";
	/**
	 * Table name passed to BaseDAO. updateRingtonePath writes the same name as a literal, so the
	 * two must change together.
	 */
	public static final String TABLE_NAME = "clock";

	public ClockDAOImpl(Context context) {
		super(TABLE_NAME, context, AppDatabaseConfig.getInstance());
		
		// Patchers are registered through chained calls in ascending numeric order, right after
		// BaseDAO is set up with the table name and AppDatabaseConfig.
		registerPatcher(ClockDAOPatcher4.class)
				.registerPatcher(ClockDAOPatcher6.class)
				.registerPatcher(ClockDAOPatcher8.class)
				.registerPatcher(ClockDAOPatcher18.class)
				.registerPatcher(ClockDAOPatcher24.class)
				.registerPatcher(ClockDAOPatcher25.class)
				.registerPatcher(ClockDAOPatcher30.class)
				.registerPatcher(ClockDAOPatcher32.class)
				.registerPatcher(ClockDAOPatcher33.class)
				.registerPatcher(ClockDAOPatcher34.class)
				;
	}

	/**
	 * Builds one Clock from the current cursor row, looking each column up by name. The position
	 * argument is not used. Each column read here must be present in the cursor, and every caller
	 * shown passes ALL_COLS. Besides reading the row, it runs one extra query per clock through
	 * the ExtraInfo DAO, so mapping a list of n rows issues n further queries.
	 */
	@Override
	protected Clock findByCursor(Cursor cursor, int position) {
		Clock clock = new Clock();

		int colIndex = cursor.getColumnIndex("_id");
		clock.setId(cursor.getLong(colIndex));

		colIndex = cursor.getColumnIndex("create_time");
		clock.setCreateTime(cursor.getLong(colIndex));

		colIndex = cursor.getColumnIndex("alarm_time");
		clock.setAccordingTime(cursor.getLong(colIndex));

		colIndex = cursor.getColumnIndex("next_alarm_time");
		clock.setNextAlarmTime(cursor.getLong(colIndex));

		colIndex = cursor.getColumnIndex("pre_time");
		clock.setPreTime(cursor.getLong(colIndex));

		colIndex = cursor.getColumnIndex("template_type");
		clock.setTid(cursor.getInt(colIndex));

		colIndex = cursor.getColumnIndex("is_enabled");
		// Booleans are stored as INT. Only the value 1 reads as true; any other number reads as
		// false.
		clock.setEnabled(cursor.getInt(colIndex) == 1);

		colIndex = cursor.getColumnIndex("loop_gap_value");
		// loop_gap_value holds a string that ClockHelper turns into the integer list.
		// getContentValues writes it back with the matching ClockHelper method.
		clock.setDataList(ClockHelper.getIntegerListFromString(cursor.getString(colIndex)));

		colIndex = cursor.getColumnIndex("loop_type");
		clock.setLoopType(cursor.getInt(colIndex));

		colIndex = cursor.getColumnIndex("lunar");
		clock.setAccordingLunar(cursor.getString(colIndex));

		colIndex = cursor.getColumnIndex("note");
		clock.setNote(cursor.getString(colIndex));

		colIndex = cursor.getColumnIndex("delay_time");
		clock.setDelayTime(cursor.getLong(colIndex));

		colIndex = cursor.getColumnIndex("on_time");
		clock.setOnTime(cursor.getLong(colIndex));

		colIndex = cursor.getColumnIndex("delay_count");
		clock.setDelayCount(cursor.getInt(colIndex));

		colIndex = cursor.getColumnIndex("last_delay_type");
		clock.setLastDelayType(cursor.getInt(colIndex));

		colIndex = cursor.getColumnIndex("loop_size");
		clock.setLoopSize(cursor.getInt(colIndex));

		colIndex = cursor.getColumnIndex("is_create_history");
		clock.setCreateHistory(cursor.getInt(colIndex) == 1);

		colIndex = cursor.getColumnIndex("title");
		clock.setTitle(cursor.getString(colIndex));

		colIndex = cursor.getColumnIndex("end_time");
		clock.setEndTime(cursor.getLong(colIndex));

		colIndex = cursor.getColumnIndex("end_time_lunar");
		clock.setEndTimeLunar(cursor.getString(colIndex));

		colIndex = cursor.getColumnIndex("max_delay_count");
		clock.setMaxDelayCount(cursor.getInt(colIndex));

		colIndex = cursor.getColumnIndex("alarm_style");
		clock.setAlarmStyle(cursor.getInt(colIndex));

		colIndex = cursor.getColumnIndex("security");
		clock.setSecurity(cursor.getInt(colIndex) == 1);

		// 构造MediaSetting
		MediaSettings settings = new MediaSettings();
		colIndex = cursor.getColumnIndex("is_vibrate");
		settings.setVibrate(cursor.getInt(colIndex) == 1);

		colIndex = cursor.getColumnIndex("is_cresc");
		settings.setCresc(cursor.getInt(colIndex) == 1);

		colIndex = cursor.getColumnIndex("is_silent_ring");
		settings.setSilentRing(cursor.getInt(colIndex) == 1);

		colIndex = cursor.getColumnIndex("duration");
		settings.setDuration(cursor.getLong(colIndex));

		colIndex = cursor.getColumnIndex("volume_value");
		// The media settings take their tid from the template_type already set on the clock above,
		// so this must stay after clock.setTid.
		settings.setTid(clock.getTid());
		settings.setVolumeValue(cursor.getInt(colIndex));

		colIndex = cursor.getColumnIndex("ring_tone_path");
		settings.setRingtonePath(cursor.getString(colIndex));

		colIndex = cursor.getColumnIndex("ring_tone_name");
		settings.setRingtoneName(cursor.getString(colIndex));

		// 查找自定义信息
		List<ExtraInfo> extraInfoList = DAOFactory.getExtraInfoDAO(getContext()).findListByClockId(clock.getId());
		// The extra-info list just loaded was looked up by clock.getId(), which depends on _id
		// having been read at the top of this method.
		clock.setExtraInfoList(extraInfoList);

		clock.setMediaSettings(settings);

		colIndex = cursor.getColumnIndex("icon_url");
		clock.setIconUrl(cursor.getString(colIndex));
		
		colIndex = cursor.getColumnIndex("clock_uid");
		clock.setUid(cursor.getString(colIndex));
		
		colIndex = cursor.getColumnIndex("update_time");
		clock.setUpdateTime(cursor.getLong(colIndex));
		
		colIndex = cursor.getColumnIndex("status");
		clock.setStatus(cursor.getInt(colIndex));

		return clock;
	}

	/**
	 * Defines the columns of a fresh table as name/type pairs for createTable. Each name must
	 * match the names read in findByCursor and written in getContentValues.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
		Map<String, String> colDefinitionMap = new HashMap<String, String>();
		colDefinitionMap.put("_id", "INTEGER PRIMARY KEY");
		colDefinitionMap.put("create_time", "LONG");
		colDefinitionMap.put("alarm_time", "LONG");
		colDefinitionMap.put("next_alarm_time", "LONG");
		colDefinitionMap.put("pre_time", "LONG");
		colDefinitionMap.put("template_type", "INT");
		colDefinitionMap.put("is_enabled", "INT");
		colDefinitionMap.put("loop_type", "INT");
		colDefinitionMap.put("loop_gap_value", "INT");
		colDefinitionMap.put("note", "TEXT");
		colDefinitionMap.put("lunar", "TEXT");
		colDefinitionMap.put("is_vibrate", "INT");
		colDefinitionMap.put("ring_tone_path", "TEXT");
		colDefinitionMap.put("ring_tone_name", "TEXT");
		colDefinitionMap.put("icon_path", "TEXT");
		colDefinitionMap.put("delay_time", "LONG"); // 延迟间隔
		colDefinitionMap.put("on_time", "LONG");
		colDefinitionMap.put("delay_count", "INT");
		colDefinitionMap.put("last_delay_type", "INT");
		colDefinitionMap.put("loop_size", "INT");
		colDefinitionMap.put("is_create_history", "INT");
		colDefinitionMap.put("is_cresc", "INT"); // 渐强
		colDefinitionMap.put("duration", "LONG");
		colDefinitionMap.put("is_silent_ring", "INT"); // 静音铃声
		colDefinitionMap.put("volume_value", "INT");
		colDefinitionMap.put("title", "TEXT");
		colDefinitionMap.put("end_time", "LONG");
		colDefinitionMap.put("end_time_lunar", "TEXT");
		colDefinitionMap.put("max_delay_count", "INT"); // 最大延迟次数
        colDefinitionMap.put("alarm_style", "INT"); // 启动样式
        colDefinitionMap.put("security", "INT"); // 是否为隐私锁
        colDefinitionMap.put("icon_url", "TEXT"); //图标URL
        colDefinitionMap.put("clock_uid", "TEXT"); //闹钟uid
        colDefinitionMap.put("update_time", "LONG"); //更新时间
        colDefinitionMap.put("status", "INT"); //状态

		createTable(database, colDefinitionMap);
	}

	@Override
	public boolean save(Clock clock) {
		boolean result = false;

		// A null clock returns false without touching the database.
		if (clock == null) {
			return result;
		}
		
		// Existence is decided by clock_uid among non-deleted rows, not by _id. A uid that matches
		// only a soft-deleted row therefore inserts a new row. When a live row matches, its _id is
		// copied onto the clock and update() writes by that id.
		Clock local = find(clock.getUid());
		if (local != null) {
			clock.setId(local.getId());
			result = update(clock);
		} else {
			// 补齐其余值
			ContentValues values = getContentValues(clock);

			// BaseDAO.save returns the new row id. Only an id greater than zero counts as success,
			// and only then is the id copied back and the changed flag raised. The update branch
			// raises the flag inside update itself.
			long id = super.save(values);
			if (id > 0) {
				clock.setId(id);
				setDataChanged(getContext(), true);
				result =  true;
			}
		}

		return result;
	}
	
	/**
	 * Builds the full set of writable columns for both insert and update. create_time falls back
	 * to TimeUtils.now() when the clock carries zero or a negative value. The media columns are
	 * added only when MediaSettings is present: when it is null, an update leaves those columns as
	 * they were and an insert leaves them unset. _id is never included, so the caller decides
	 * which row is written.
	 */
	private ContentValues getContentValues(Clock clock) {
		ContentValues values = new ContentValues();
		if(clock.getCreateTime() > 0) {
			values.put("create_time", clock.getCreateTime());
		} else {
			values.put("create_time", TimeUtils.now());
		}
		values.put("next_alarm_time", clock.getNextAlarmTime());
		values.put("alarm_time", clock.getAccordingTime());
		values.put("pre_time", clock.getPreTime());
		values.put("template_type", clock.getTid());
		values.put("is_enabled", clock.isEnabled() ? 1 : 0);
		values.put("loop_type", clock.getLoopType());
		values.put("loop_gap_value", ClockHelper.getStringFromIntegerList(clock.getDataList()));
		values.put("note", clock.getNote());
		values.put("lunar", clock.getAccordingLunar());
		values.put("title", clock.getTitle());

		if (clock.getMediaSettings() != null) {
			MediaSettings settings = clock.getMediaSettings();
			values.put("is_vibrate", settings.isVibrate() ? 1 : 0);
			values.put("is_cresc", settings.isCresc() ? 1 : 0);
			values.put("is_silent_ring", settings.isSilentRing() ? 1 : 0);
			values.put("duration", settings.getDuration());
			values.put("volume_value", settings.getVolumeValue());
			values.put("ring_tone_path", settings.getRingtonePath());
			values.put("ring_tone_name", settings.getRingtoneName());
		}

		values.put("icon_path", clock.getIconPath());
		values.put("delay_time", clock.getDelayTime());
		values.put("on_time", clock.getOnTime());
		// Snooze state is always reset to last_delay_type -1 and delay_count 0, whatever the clock
		// holds. Any save or update therefore clears a pending delay, just as resetDelay does.
		values.put("last_delay_type", -1);
		values.put("delay_count", 0);
		values.put("loop_size", clock.getLoopSize());
		values.put("is_create_history", clock.isCreateHistory() ? 1 : 0);
		values.put("end_time", clock.getEndTime());
		values.put("end_time_lunar", clock.getEndTimeLunar());
		values.put("max_delay_count", clock.getMaxDelayCount());
		values.put("alarm_style", clock.getAlarmStyle());
		values.put("security", clock.isSecurity() ? 1 : 0);
		values.put("icon_url", clock.getIconUrl());
		values.put("clock_uid", clock.getUid());
		// update_time is taken from the object. On an update it is overwritten with 0 straight
		// after, through updateClockUpdateTimeAsync; an insert keeps the object's value.
		values.put("update_time", clock.getUpdateTime());
		values.put("status", clock.getStatus());
		return values;
	}

	/**
	 * Writes the full row by _id. Success requires exactly one affected row. A clock whose id
	 * matches nothing, such as an unsaved clock with id 0, returns false and leaves update_time
	 * and the changed flag untouched. Soft-deleted rows still match, because the where clause
	 * checks only _id.
	 */
	@Override
	public boolean update(Clock clock) {
		boolean result = false;

		if (clock != null) {
			// 设置新的值
			ContentValues values = getContentValues(clock);
			int r = getDatabase().update(getTableName(), values, "_id=?", new String[] { asString(clock.getId()) });
			if(r == 1) {
				result = true; 
			}
			
			if (result) {
				updateClockUpdateTimeAsync(clock.getId());
				setDataChanged(getContext(), true);
			}
		}

		return result;
	}

	/**
	 * Returns enabled, live clocks with alarm_style 0 whose next_alarm_time is at or before the
	 * current time, earliest first. For example, with now at 10:00, clocks due at 09:30 and 09:55
	 * come back in that order, while one due at 10:05 does not.
	 */
	@Override
	public List<Clock> findBeforePopList() {
		StringBuilder selection = new StringBuilder();
		selection.append("status").append("=? AND ");
		selection.append("is_enabled").append("=? AND ");
		selection.append("alarm_style=? AND ");
		selection.append("next_alarm_time").append("<=?");
		
		// Arguments are bound as strings in placeholder order: status 0, is_enabled 1, alarm_style
		// 0, then the current time.
		String[] selectionArgs = { "0", "1", asString(0), asString(System.currentTimeMillis())};
		
		StringBuilder orderBy = new StringBuilder();
		orderBy.append("next_alarm_time").append(" ASC");
		
		Cursor cursor = query(ALL_COLS, selection.toString(), selectionArgs, orderBy.toString(), null);
		return findListByCursor(cursor);
	}
	
	/**
	 * Counts enabled, live clocks that are already due and whose alarm_style is one of tabs. The
	 * style list is written into the SQL by getColSelection rather than bound, so selectionArgs
	 * holds only the three values for the placeholders before it. The security filter is appended
	 * as a literal clause when security clocks are excluded.
	 */
	@Override
	public int countMissedClock(boolean isIncludeSecurityClock, int... tabs) {
		StringBuilder selection = new StringBuilder();
		selection.append("status").append("=? AND ");
		selection.append("is_enabled").append("=? AND ");
		selection.append("next_alarm_time").append("<=? AND ");
		selection.append(getColSelection("alarm_style", tabs));
		
		if (!isIncludeSecurityClock) {
			selection.append(" AND security=0");
		}
		String[] selectionArgs = { "0", "1", asString(System.currentTimeMillis()) };
		return count(selection.toString(), selectionArgs);
	}

	/**
	 * Matches next_alarm_time exactly, so it returns every enabled live clock sharing one trigger
	 * instant. The ORDER BY cannot reorder rows with equal times.
	 */
	@Override
	public List<Clock> findListByNextAlarmTime(long nextAlarmTime) {
		Cursor cursor = query(ALL_COLS, "next_alarm_time=? AND is_enabled=1 AND status=0", 
				new String[] {asString(nextAlarmTime)}, "next_alarm_time ASC", null);

		return findListByCursor(cursor);
	}

	/**
	 * Returns the earliest next_alarm_time strictly after now among enabled live clocks, or 0 when
	 * there is none. The row is mapped in full through findByCursor, including its extra-info
	 * lookup, just to read one field. The cursor is closed in finally on both paths.
	 */
	@Override
	public long findNextAlarmTime() {
		StringBuilder selection = new StringBuilder();
		selection.append("status").append("=? AND ");
		selection.append("is_enabled").append("=? AND ");
		selection.append("next_alarm_time").append(">?");
		String[] selectionArgs = { "0", "1", asString(TimeUtils.now()) };
		
		StringBuilder orderBy = new StringBuilder();
		orderBy.append("next_alarm_time").append(" ASC");
		
		Cursor cursor = query(ALL_COLS, selection.toString(), selectionArgs, orderBy.toString(), null);
		try {
			if (cursor.moveToFirst()) {
				return findByCursor(cursor, 0).getNextAlarmTime();
			}
		} finally {
			cursor.close();
		}
		return 0L;
	}

	/**
	 * Changes only next_alarm_time, and any affected row counts as success. The update time is
	 * then reset, but the changed flag in preferences is not set.
	 */
	@Override
	public boolean updateNextAlarmTime(long clockId, long nextAlarmTime) {
		ContentValues values = new ContentValues();
		values.put("next_alarm_time", nextAlarmTime);

		boolean result = getDatabase().update(getTableName(), values, "_id=?", new String[] { asString(clockId) }) > 0;
		if (result) {
			updateClockUpdateTimeAsync(clockId);
		}
		return result;
	}
	
	/**
	 * Writes the four time fields. The lunar strings are written only when non-empty, so an empty
	 * or null value keeps the stored one rather than clearing it. Unlike update, this leaves
	 * snooze state and the changed flag alone.
	 */
	@Override
	public boolean updateTime(Clock clock) {
		ContentValues values = new ContentValues();
		values.put("alarm_time", clock.getAccordingTime());
		values.put("on_time", clock.getOnTime());
		values.put("next_alarm_time", clock.getNextAlarmTime());
		values.put("end_time", clock.getEndTime());
		if (CommonUtils.isNotEmpty(clock.getEndTimeLunar())) {
			values.put("end_time_lunar", clock.getEndTimeLunar());
		}
		if (CommonUtils.isNotEmpty(clock.getAccordingLunar())) {
			values.put("lunar", clock.getAccordingLunar());
		}
		boolean result = getDatabase().update(getTableName(), values, "_id=?", new String[] { asString(clock.getId()) }) > 0;
		if (result) {
			updateClockUpdateTimeAsync(clock.getId());
		}
		return result;
	}

	/**
	 * Soft-deleted rows are excluded, so a clock with status 1 returns null here even though its
	 * row still exists.
	 */
	@Override
	public Clock find(long clockId) {	
		Clock clock = find(ALL_COLS, "status=0 AND _id=?", new String[] { asString(clockId) });
		return clock;
	}
	
	/**
	 * Resolves the uid to a live row first. An unknown or already deleted uid returns false
	 * without any write.
	 */
	@Override
	public boolean delete(String uid) {
		Clock clock = find(uid);
		if (clock == null) {
			return false;
		}
		return delete(clock.getId());
	}

	/**
	 * This is the lookup save uses to choose between insert and update.
	 */
	@Override
	public Clock find(String uid) {
		return find(ALL_COLS, "status=0 AND clock_uid=?", new String[] { uid });
	}

	/**
	 * Returns live clocks with the given enabled state, earliest next alarm first.
	 */
	@Override
	public List<Clock> findList(boolean isEnabled) {
		return findList(ALL_COLS, "status=0 AND is_enabled=?", new String[] { isEnabled ? "1" : "0" }, "next_alarm_time ASC");
	}

	@Override
	public List<Clock> findAll() {
		return findList(ALL_COLS, "status=?", new String[] { "0" }, "next_alarm_time ASC");
	}

	/**
	 * Soft delete: only status is set to 1 and the row stays in the table, where
	 * findAllIncludeDelete still sees it and deleteAllBeforeUpdateTime can remove it once stamped.
	 * Success needs exactly one affected row. Because the where clause checks only _id, deleting
	 * the same id twice also returns true.
	 */
	@Override
	public boolean delete(long id) {
		boolean result = false;
		ContentValues values = new ContentValues();
		values.put("status", 1);
		int ret = getDatabase().update(getTableName(), values, "_id=?", new String[] { asString(id) });
		if (ret == 1) {
			result = true;
		}
		if (result) {
			updateClockUpdateTimeAsync(id);
			setDataChanged(getContext(), true);
		}
		return result;
	}

	/**
	 * Unlike the other writers, this resets the update time and sets the changed flag whatever the
	 * number of affected rows, even when no row has this id.
	 */
	@Override
	public void setEnabled(long clockId, boolean isEnabled) {
		ContentValues values = new ContentValues();
		values.put("is_enabled", isEnabled ? 1 : 0);
		getDatabase().update(getTableName(), values, "_id=?", new String[] { asString(clockId) });
		updateClockUpdateTimeAsync(clockId);
		setDataChanged(getContext(), true);
	}

	/**
	 * Returns the earliest enabled live clock of exactly this alarm_style that is due after now
	 * and no later than 30 days ahead, or null. The offset is 30 × 24 × 3600 × 1000 =
	 * 2,592,000,000 ms, so a clock due in 29 days is returned and one due in 31 days is not.
	 */
	@Override
	public Clock findNextAlarmClockInOneMonth(int tabStyle, boolean isIncludeSecurityClock) {
		Clock clock = null;

		final String nextAlarmField = "next_alarm_time";
		// 30 天
		final long oneMonthTime = TimeUtils.now() + 2592000000L;

		// 搜索在一个月内的响铃提醒
		StringBuilder selection = new StringBuilder();
		selection.append("status=0 AND ");
		selection.append("is_enabled=? AND ");
		selection.append(nextAlarmField + ">? AND " + nextAlarmField + "<=? AND ");
		selection.append("alarm_style=? ");
		
		if (!isIncludeSecurityClock) {
			selection.append(" AND security=0");
		}
		
		Cursor cursor = query(ALL_COLS, selection.toString(),
				new String[] {"1", asString(TimeUtils.now()), asString(oneMonthTime), asString(tabStyle)}, nextAlarmField + " ASC", null);
		try {
			if (cursor.moveToFirst()) {
				return findByCursor(cursor, 0);
			}
		} finally {
			cursor.close();
		}
		return clock;
	}

	/**
	 * Runs the same search as findNextAlarmClock but keys on template_type instead of alarm_style.
	 * It returns null when nothing is scheduled after now.
	 */
	@Override
	public Clock findNextAlarmByTid(int tid, boolean isIncludeSecurityClock) {
		Clock clock = null;

		StringBuilder selection = new StringBuilder();
		selection.append("status=0 AND ");
		selection.append("is_enabled=1 AND ");
		selection.append("next_alarm_time>? AND ");
		selection.append("template_type=?");
		
		if (!isIncludeSecurityClock) {
			selection.append(" AND security=0");
		}
		
		Cursor cursor = query(ALL_COLS, selection.toString(),
				new String[] {asString(TimeUtils.now()), asString(tid)},
				"next_alarm_time ASC", null);
		try {
			if (cursor.moveToFirst()) {
				clock = findByCursor(cursor, 0);
			}

			return clock;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Returns the earliest enabled live clock after now whose alarm_style is tabStyle. With a
	 * single value, getColSelection yields alarm_style in (tabStyle), which acts as an equality
	 * test.
	 */
	@Override
	public Clock findNextAlarmClock(int tabStyle, boolean isIncludeSecurityClock) {
		Clock clock = null;
		
		StringBuilder selection = new StringBuilder();
		selection.append("status=0 AND ");
		selection.append("is_enabled=? AND ");
		selection.append("next_alarm_time>? AND ");
		selection.append(getColSelection("alarm_style", tabStyle));
		
		if (!isIncludeSecurityClock) {
			selection.append(" AND security=0");
		}
		

		Cursor cursor = query(ALL_COLS, selection.toString(),
				new String[] {"1", asString(TimeUtils.now())}, "next_alarm_time ASC", null);
		try {
			if (cursor.moveToFirst()) {
				clock = findByCursor(cursor, 0);
			}
			return clock;
		} finally {
			cursor.close();
		}

	}

	/**
	 * Returns an open cursor over enabled live clocks of style 0 due after now, earliest first,
	 * with the style bound as the string "0" inside IN (?). The caller owns the cursor and has to
	 * close it.
	 */
	@Override
	public Cursor findNextAlarmClockCursor(boolean isIncludeSecurityClock) {
		String selection = "status=0 AND is_enabled=? AND next_alarm_time>? AND alarm_style IN (?)";
		if (!isIncludeSecurityClock) {
			selection += " AND security=0";
		}
		return query(ALL_COLS, selection, new String[] {"1", asString(TimeUtils.now()), "0"},
				"next_alarm_time ASC", null);
	}

	/**
	 * Maps each template_type to the number of enabled live clocks using it, via GROUP BY. Column
	 * 0 is the tid and column 1 the count. Types with no enabled clock are absent from the map
	 * rather than mapped to 0, and an empty table yields an empty map.
	 */
	@Override
	public Map<Integer, Integer> findEnabledGroupByTid() {
		Map<Integer, Integer> map = new HashMap<Integer, Integer>();
		Cursor cursor = getDatabase().query(getTableName(), new String[] { "template_type", "COUNT(*)" },
				"status=0 AND is_enabled=1", null, "template_type", null, null);
		try {
			if (cursor.moveToFirst()) {
				do {
					map.put(cursor.getInt(0), cursor.getInt(1));
				} while (cursor.moveToNext());
			}
		} finally {
			cursor.close();
		}

		return map;
	}

	/**
	 * The lower bound is the current time, not t[0], so only clocks still to ring today are
	 * returned; t[1] from TimeUtils.getTodayTimeMillis is the upper bound. Only one alarm_style is
	 * matched, and it is bound as a parameter.
	 */
	@Override
	public List<Clock> findTodayList(int tabStyle, boolean isIncludeSecurityClock) {
		long[] t = TimeUtils.getTodayTimeMillis();
		
		StringBuilder selection = new StringBuilder();
		selection.append("status=0 AND ");
		selection.append("next_alarm_time>=? AND ");
		selection.append("next_alarm_time<=? AND ");
		selection.append("is_enabled=1 AND ");
		selection.append("alarm_style=? ");
		
		if (!isIncludeSecurityClock) {
			selection.append(" AND security=0");
		}
		
		Cursor cursor = query(ALL_COLS, selection.toString(),
				new String[] {asString(System.currentTimeMillis()), asString(t[1]), asString(tabStyle)}, "next_alarm_time ASC", null);
		return findListByCursor(cursor);
	}
	
	/**
	 * Counts the same window as findTodayList, but across several styles inlined by
	 * getColSelection. Only the two time bounds are bound.
	 */
	@Override
	public int countTodaysClock(boolean isIncludeSecurityClock, int... tabStyle) {
		long[] t = TimeUtils.getTodayTimeMillis();
		StringBuilder selection = new StringBuilder();
		selection.append("status=0 AND ");
		selection.append("next_alarm_time>=? AND ");
		selection.append("next_alarm_time<=? AND ");
		selection.append("is_enabled=1 AND ");
		selection.append(getColSelection("alarm_style", tabStyle));
		
		if (!isIncludeSecurityClock) {
			selection.append(" AND security=0");
		}
		
		String[] selectionArgs = { asString(System.currentTimeMillis()), asString(t[1]) };
		return count(selection.toString(), selectionArgs);
	}

	/**
	 * Writes both delay columns with raw SQL, then reads the row back with find, so the return
	 * value is the stored delay_count. If the row is missing or soft-deleted, find returns null
	 * and the method returns 0. The update time is reset even when no row matched.
	 */
	@Override
	public int updateDelayCount(long clockId, int lastDelayType, int delayCount) {
		String sql = "UPDATE " + getTableName() + " SET last_delay_type=?,delay_count=? WHERE _id=?";
		getDatabase().execSQL(sql, new Object[] { lastDelayType, delayCount, clockId });
		updateClockUpdateTimeAsync(clockId);
		Clock c = find(clockId);
		return c != null ? c.getDelayCount() : 0;
	}

	/**
	 * Clears snooze state in the database and mirrors it on the passed object only when exactly
	 * one row was updated, so the two stay in step. A null clock does nothing.
	 */
	@Override
	public void resetDelay(Clock clock) {
		if (clock != null) {
			ContentValues values = new ContentValues();
			values.put("last_delay_type", -1);
			values.put("delay_count", 0);
			int rows = getDatabase().update(getTableName(), values, "_id=?", new String[] { asString(clock.getId()) });
			if (rows == 1) {
				updateClockUpdateTimeAsync(clock.getId());
				clock.setLastDelayType(-1);
				clock.setDelayCount(0);
			}
		}
	}

	/**
	 * 判断闹钟数据是否发生改变 如果发生改变，则返回true
	 */
	public static boolean isDataChanged(Context context) {
		// Reads from default shared preferences and returns false when the flag has never been
		// written.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getBoolean(IS_DATA_CHANGED_KEY, false);
	}

	/**
	 * 设定闹钟数据是否改变
	 * @param isDataChanged 是否改变
	 */
	public static void setDataChanged(Context context, boolean isDataChanged) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(IS_DATA_CHANGED_KEY, isDataChanged);
		// commit writes synchronously, so the flag is stored before this method returns.
		editor.commit();
	}
	/**
	 * Returns true when at least one live clock uses the template type. The cursor is closed in
	 * finally.
	 */
	@Override
	public boolean isExist(int tid) {
		Cursor cursor = getDatabase().query(getTableName(), ALL_COLS, "template_type=? AND status=0",
				new String[] { asString(tid) }, null, null, null);
		try {
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
		}
	}
	
	/**
	 * Builds an IN clause with the values written into the SQL text rather than bound as
	 * arguments; they are ints, so no quoting is involved. The comma flag puts a separator before
	 * every value except the first. For example, ("alarm_style", 0, 2) gives "alarm_style in
	 * (0,2)", and no values gives "alarm_style in ()".
	 */
	private String getColSelection(String colName, int... colValues) {
		StringBuilder colSelection = new StringBuilder();
		colSelection.append(colName + " in (");
		boolean comma = false;
		for (int value : colValues) {
			if (comma) {
				colSelection.append(",");
			} else {
				comma = true;
			}
			colSelection.append(value);
		}
		colSelection.append(")");
		return colSelection.toString();
	}

	/**
	 * Returns the zero-based index of clockId among live clocks with these styles, sorted by
	 * next_alarm_time, or -1 when it is absent. Disabled clocks are counted too, matching
	 * findListByAlarmStyles. For example, if the sorted ids are 7, 3, 9, asking for 9 walks past
	 * two rows and returns 2. Only the _id column is fetched.
	 */
	@Override
	public int findPosInListOrByNextAlarmTimeAsc(long clockId, int... alarmStyles) {
		Cursor cursor = query(new String[] { "_id" }, getColSelection("alarm_style", alarmStyles) + " AND status=0", 
				null, "next_alarm_time ASC", null);
		
		int pos = 0;
		try {
			if (cursor.moveToFirst()) {
				do {
					if (cursor.getLong(0) == clockId) {
						return pos;
					}
					++pos;
				} while (cursor.moveToNext());
			}

		} finally {
			cursor.close();
		}
		
		return -1;
	}
	
	/**
	 * Includes both enabled and disabled clocks; only soft-deleted ones are left out.
	 */
	@Override
	public List<Clock> findListByAlarmStyles(int... alarmStyles) {
		Cursor cursor = query(ALL_COLS, getColSelection("alarm_style", alarmStyles) + " AND status=0", 
				null, "next_alarm_time ASC", null);
		return findListByCursor(cursor);
	}

	/**
	 * With no tids the result is null, not an empty list, so callers must check for null.
	 * Otherwise the tids are inlined into an IN clause, and disabled clocks are included.
	 */
	@Override
	public List<Clock> findListByTids(boolean isIncludeSecurityClock, int... tids) {
		List<Clock> clocks = null;

		if (tids.length != 0) {
			String selection = getColSelection("template_type", tids);
			
			selection += " AND status=0";
			
			if (!isIncludeSecurityClock) {
				selection += " AND security=0";
			}
			
			Cursor cursor = query(ALL_COLS, selection, 
					null, "next_alarm_time ASC", null);
			clocks = findListByCursor(cursor);
		}
		return clocks;
	}

	/**
	 * No order is given, so when several live clocks share this type, the one returned is
	 * whichever row the query yields first. Returns null when there is none.
	 */
	@Override
	public Clock findByTid(int tid) {
		Clock clock = null;

		Cursor cursor = query(ALL_COLS, "template_type=? AND status=0",
				new String[] { asString(tid) }, null);
		try {
			if (cursor.moveToFirst()) {
				clock = findByCursor(cursor, 0);
			}
			return clock;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Exactly one affected row counts as success, and only then is the update time reset. The
	 * changed flag is not set.
	 */
	@Override
	public boolean updateTitle(long id, String title) {
		boolean result = false;

		ContentValues values = new ContentValues();
		values.put("title", title);
		int r = getDatabase().update(getTableName(), values, "_id=?", new String[] { asString(id) }); 
		if (1 == r) {
			result = true;
		}
		if (result) {
			updateClockUpdateTimeAsync(id);
		}
		return result;
	}

	/**
	 * Returns enabled live clocks that ring at exactly nextAlarmTime and whose alarm_style is in
	 * tabStyle.
	 */
	@Override
	public List<Clock> findList(long nextAlarmTime, int... tabStyle) {
		String selections = getColSelection("alarm_style", tabStyle);
		selections += " AND next_alarm_time=? AND is_enabled=1 AND status=0";
		
		Cursor cursor = query(ALL_COLS, selections, new String[]{asString(nextAlarmTime)}, "next_alarm_time ASC", null);
		
		return findListByCursor(cursor);
	}

	/**
	 * Counts live clocks at that exact time whether enabled or not, unlike
	 * findListByNextAlarmTime.
	 */
	@Override
	public int countByNextAlarmTime(long nextAlarmTime) {
		return count("status=0 AND next_alarm_time=?", new String[] { asString(nextAlarmTime) });
	}

	@Override
	public int count(boolean isEnabled) {
		return count("status=0 AND is_enabled=?", new String[] { isEnabled ? "1" : "0" });
	}
	
	/**
	 * Derives alarm_style from template_type for every row, deleted or not: templates equal to
	 * Constant.TPL_STRIKE get 1 and all others get 0. Taking the database as a parameter lets this
	 * run on a handle supplied by the caller; the no-argument overload passes getDatabase().
	 * Neither update_time nor the changed flag is touched.
	 */
	@Override
	public void updateAlarmStyle(SQLiteDatabase database) {
		ContentValues values = new ContentValues();
		values.put("alarm_style", 1);
		database.update(getTableName(), values, "template_type=?", new String[] { asString(Constant.TPL_STRIKE) });
		ContentValues otherValues = new ContentValues();
		otherValues.put("alarm_style", 0);
		database.update(getTableName(), otherValues, "template_type<>?", new String[] { asString(Constant.TPL_STRIKE) });
	}
	@Override
	public void updateAlarmStyle() {
		updateAlarmStyle(getDatabase());
	}
	
	@Override
	public Cursor findListByTid(int tid) {
		return query(ALL_COLS, "status=0 AND template_type=?", new String[] { asString(tid) }, "next_alarm_time ASC", null);
	}
	
	/**
	 * Returns an open cursor over all live clocks, earliest first, as findListByTid does for one
	 * template. Closing either cursor is left to the caller.
	 */
	@Override
	public Cursor findAllClocks() {
		return query(ALL_COLS, "status=0", null, "next_alarm_time ASC", null);
	}
	/**
	 * Reports whether any live clock has the given enabled state by counting the rows of a
	 * full-column query. The cursor is closed in finally.
	 */
	@Override
	public boolean isHas(boolean isEnabled) {
		Cursor cursor = query(ALL_COLS, "status=0 AND is_enabled=?", new String[] { isEnabled ? "1" : "0" }, null);
		try {
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 更新闹钟铃声
	 */
    public void updateRingtonePath(SQLiteDatabase database, String oldRingtonePath, String newRingtonePath, String newRingtoneName) {
		// Matches the old path across every row, soft-deleted ones included, and replaces both
		// name and path. update_time and the changed flag are left alone.
		ContentValues values = new ContentValues();
		values.put("ring_tone_name", newRingtoneName);
		values.put("ring_tone_path", newRingtonePath);
		database.update("clock", values,
				"ring_tone_path=?", new String[] { oldRingtonePath });
	}
    /**
     * Sets update_time for one id and returns true only when exactly one row changed.
     */
    @Override
    public boolean updateClockUpdateTime(long clockId, long updateTime) {
    	ContentValues values = new ContentValues();
		values.put("update_time", updateTime);
		int ret = getDatabase().update(getTableName(), values, "_id=?", new String[] { asString(clockId) });
		return 1 == ret;
    }
    /**
     * Marks a clock as pending by setting its update_time to 0 right away, on the calling thread.
     * When ConfigManager holds a session id, a background thread fetches the server time and
     * applies it through updateClocksUpdateTime, which also covers rows left at 0 by earlier
     * calls. Without a session the row stays at 0, and deleteAllBeforeUpdateTime skips it.
     */
    @Override
    public void updateClockUpdateTimeAsync(final long clockId) {
		final ConfigManager cm = ConfigManager.getInstance(getContext());
		updateClockUpdateTime(clockId, 0l);
		if (cm.getSessionId() != null) {
			// 用服务器时间替换所有待同步(update_time=0)的记录
			new Thread() {
				public void run() {
					long time = HttpUtils.getServerTime();
					updateClocksUpdateTime(time);
				};
			}.start();
		}
    }
    /**
     * Changes only rows whose update_time is 0, so rows already stamped keep their time.
     */
    public void updateClocksUpdateTime(long time) {
    	ContentValues values = new ContentValues();
		values.put("update_time", time);
		getDatabase().update(getTableName(), values, "update_time=?", new String[] { "0" });
    }
    
    @Override
    public List<Clock> findAllIncludeDelete() {
        return findAll("next_alarm_time ASC", ALL_COLS);
    }
    //闹钟插入新增字段默认值
    @Override
	public void addDefaultValue33(SQLiteDatabase database) {
		// Sets status 0 and update_time 0 on every row with no where clause, so all rows become
		// live and pending. It works on the passed database handle rather than getDatabase().
		addDefaultStatue(database);
		addDefaultUpdateTime(database);
	}
	private void addDefaultUpdateTime(SQLiteDatabase database) {
		ContentValues values = new ContentValues();
		values.put("update_time", 0);
		database.update(getTableName(), values, null, null);
	}
	private void addDefaultStatue(SQLiteDatabase database) {
		ContentValues cv = new ContentValues();
		cv.put("status", 0);
		database.update(getTableName(), cv, null, null);
	}

	/**
	 * Hard-deletes rows, live or soft-deleted, whose update_time is nonzero and at or before
	 * updateTime; rows still at 0 are kept. For example, with updateTime 1000, rows stamped 500
	 * and 1000 are removed while rows at 0 or 1500 stay. Returns true if any row was removed.
	 */
	@Override
	public boolean deleteAllBeforeUpdateTime(long updateTime) {
		int result = getDatabase().delete(getTableName(), "update_time<=? AND update_time!=0",
				new String[] { asString(updateTime) });
		return result > 0;
	}
}
