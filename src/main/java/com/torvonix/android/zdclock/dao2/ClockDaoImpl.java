/*
 * Stores alarm clocks in the SQLite table clock, converting between rows and AlarmClock objects
 * with cursorToClock and toContentValues, and loading or replacing each clock's schedule entries
 * through the schedule DAO. Deletion is soft: deleteById sets status to 1, and nearly every query
 * filters on status=0. Most single-clock writes are followed by removeById, which zeroes that
 * row's update_time and, when a session id exists, starts a ClockSyncThread that stamps the zeroed
 * rows with server time via markSynced. Inserts, updates, deletes and enable changes also raise
 * the backup flag and mark a data diff pending.
 */
package com.torvonix.android.zdclock.dao2;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.torvonix.android.common.util.TimeUtils;
import com.torvonix.android.zdclock.database.ClockDao;
import com.torvonix.android.zdclock.database.DaoFactory;
import com.torvonix.android.zdclock.database.ZdclockDatabase;
import com.torvonix.android.zdclock.dao.BaseDao;
import com.torvonix.android.zdclock.database.patch.ChimeSettingsPatcher;
import com.torvonix.android.zdclock.database.patch.ClockStatusPatcher;
import com.torvonix.android.zdclock.database.patch.ClockTitlePatcher;
import com.torvonix.android.zdclock.database.patch.DefaultRingPatcher;
import com.torvonix.android.zdclock.database.patch.DelayCountPatcher;
import com.torvonix.android.zdclock.database.patch.EndTimeColumnPatcher;
import com.torvonix.android.zdclock.database.patch.HistoryFlagPatcher;
import com.torvonix.android.zdclock.database.patch.IconUrlPatcher;
import com.torvonix.android.zdclock.database.patch.IconUrlRetryPatcher;
import com.torvonix.android.zdclock.database.patch.RingToneNamePatcher;
import com.torvonix.android.zdclock.database.patch.SecurityColumnPatcher;
import com.torvonix.android.zdclock.database.patch.VolumeDefaultsPatcher;
import com.torvonix.android.zdclock.logic.impl.TimeListUtils;
import com.torvonix.android.zdclock.model.AlarmClock;
import com.torvonix.android.zdclock.model.ClockEntry;
import com.torvonix.android.zdclock.model.RingtoneSettings;
import com.torvonix.android.zdclock.settings.PreferenceStore;
import com.torvonix.android.zdclock.util.PhoneStateUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClockDaoImpl extends BaseDao implements ClockDao {
    /**
     * Fetched once in the constructor; write methods use it to call markDataDiffPending.
     */
    private PreferenceStore settings;

    public ClockDaoImpl(Context context) {
        // Binds this DAO to the table named clock in the shared ZdclockDatabase instance.
        super("clock", context, ZdclockDatabase.getInstance());
        settings = PreferenceStore.getInstance(context);

        // Registers the schema patchers by class in the order listed; each addMigration call
        // returns the DAO, which is what lets the calls chain.
        addMigration(HistoryFlagPatcher.class).addMigration(VolumeDefaultsPatcher.class).
                addMigration(RingToneNamePatcher.class).addMigration(ClockTitlePatcher.class)
                .addMigration(EndTimeColumnPatcher.class)
                .addMigration(SecurityColumnPatcher.class).addMigration(DefaultRingPatcher.class)
                .addMigration(IconUrlPatcher.class).addMigration(ClockStatusPatcher.class)
                .addMigration(IconUrlRetryPatcher.class).addMigration(DelayCountPatcher.class)
                .addMigration(ChimeSettingsPatcher.class);
    }

    /**
     * Builds a SQL IN clause from integer literals, e.g. ("alarm_style", 0, 2) gives "alarm_style
     * in (0,2)". The values are written into the SQL text rather than bound, so the callers' ?
     * placeholders and args arrays cover only the rest of the clause. With no values the result is
     * "alarm_style in ()".
     */
    private static String buildInClause(String column, int... values) {
        int counter = 0;

        StringBuilder sb = new StringBuilder();
        sb.append(column + " in (");
        for (int value : values) {
            // counter only records that the first value has been written, so a comma goes before
            // every later value.
            if (counter != 0) {
                sb.append(",");
            } else {
                counter = 1;
            }
            sb.append(value);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Writes is_need_backup_key to the default shared preferences; commit() writes synchronously
     * before returning.
     */
    public static void setNeedBackup(Context context, boolean needBackup) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_need_backup_key", needBackup);
        editor.commit();
    }

    /**
     * Repoints every clock whose ring_tone_path equals oldPath to newPath and name, using the
     * given handle rather than getDatabase(); it does not call removeById, so update_time stays as
     * it was.
     */
    public static void updateRingTone(SQLiteDatabase db, String oldPath, String newPath, String name){
        ContentValues values = new ContentValues();
        values.put("ring_tone_name", name);
        values.put("ring_tone_path", newPath);
        db.update("clock", values, "ring_tone_path=?", new String[]{oldPath});
    }

    /**
     * Reads the flag written by setNeedBackup, false when it was never set.
     */
    public static boolean isNeedBackup(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("is_need_backup_key", false);
    }

    /**
     * Builds an AlarmClock from the cursor's current row, looking each column up by name, so every
     * column read here must be in the query's projection. Integer flag columns map to true only
     * when they hold exactly 1. Some column and property names differ, e.g. delay_count becomes
     * sortOrder and security becomes snoozed, and toContentValues writes those two back from the
     * same properties. Each call also runs a schedule DAO query, so reading N rows makes N extra
     * queries.
     */
    private AlarmClock cursorToClock(Cursor cursor) {
        AlarmClock clock = new AlarmClock();
        clock.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        clock.setInitTime(cursor.getLong(cursor.getColumnIndex("create_time")));
        clock.setAlarmTime(cursor.getLong(cursor.getColumnIndex("alarm_time")));
        clock.setNextAlarmTime(cursor.getLong(cursor.getColumnIndex("next_alarm_time")));
        clock.setPreTime(cursor.getLong(cursor.getColumnIndex("pre_time")));
        clock.setTemplateId(cursor.getInt(cursor.getColumnIndex("template_type")));
        clock.setEnabled(cursor.getInt(cursor.getColumnIndex("is_enabled")) == 1);
        // loop_gap_value holds the text that toContentValues produced with joinTimes; parseTimes
        // turns it back into the list.
        clock.setLoopGapValue(TimeListUtils.parseTimes(cursor.getString(cursor.getColumnIndex("loop_gap_value"))));
        clock.setLoopType(cursor.getInt(cursor.getColumnIndex("loop_type")));
        clock.setLunar(cursor.getString(cursor.getColumnIndex("lunar")));
        clock.setNote(cursor.getString(cursor.getColumnIndex("note")));
        clock.setDelayTime(cursor.getLong(cursor.getColumnIndex("delay_time")));
        clock.setOnTime(cursor.getLong(cursor.getColumnIndex("on_time")));
        clock.setSortOrder(cursor.getInt(cursor.getColumnIndex("delay_count")));
        clock.setSortKey(cursor.getInt(cursor.getColumnIndex("last_delay_type")));
        clock.setLoopSize(cursor.getInt(cursor.getColumnIndex("loop_size")));
        clock.setSoundEnabled(cursor.getInt(cursor.getColumnIndex("is_create_history")) == 1);
        clock.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        clock.setEndTime(cursor.getLong(cursor.getColumnIndex("end_time")));
        clock.setEndTimeLunar(cursor.getString(cursor.getColumnIndex("end_time_lunar")));
        clock.setSnoozeCount(cursor.getInt(cursor.getColumnIndex("max_delay_count")));
        clock.setRepeatType2(cursor.getInt(cursor.getColumnIndex("alarm_style")));
        clock.setSnoozed(cursor.getInt(cursor.getColumnIndex("security")) == 1);

        RingtoneSettings alarmSetting = new RingtoneSettings();
        alarmSetting.setVibrate(cursor.getInt(cursor.getColumnIndex("is_vibrate")) == 1);
        alarmSetting.setCresc(cursor.getInt(cursor.getColumnIndex("is_cresc")) == 1);
        alarmSetting.setSilentRing(cursor.getInt(cursor.getColumnIndex("is_silent_ring")) == 1);
        alarmSetting.setDuration(cursor.getLong(cursor.getColumnIndex("duration")));
        final int columnIndex = cursor.getColumnIndex("volume_value");
        // The template id was set on the clock earlier in this method, so it can be copied onto
        // the ringtone settings here.
        final int tid = clock.getTemplateId();
        alarmSetting.setTid(tid);
        alarmSetting.setVolume(cursor.getInt(columnIndex));
        alarmSetting.setRingtonePath(cursor.getString(cursor.getColumnIndex("ring_tone_path")));
        alarmSetting.setRingtoneName(cursor.getString(cursor.getColumnIndex("ring_tone_name")));

        // Schedule entries are fetched by the clock id set at the top of this method.
        clock.setSchedule(DaoFactory.createScheduleDao(getContext()).getByClockId(clock.getId()));
        clock.setAlarmDetail(alarmSetting);
        clock.setIconUrl(cursor.getString(cursor.getColumnIndex("icon_url")));
        clock.setUid(cursor.getString(cursor.getColumnIndex("clock_uid")));
        clock.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
        clock.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        return clock;
    }

    /**
     * Stores each attached entry through the schedule DAO after setting its timestamp to the
     * clock's id, so the id must already be assigned; a null entry list is skipped.
     */
    private void saveSubItems(AlarmClock clock) {
        List<ClockEntry> entries = clock.getDataEntries();
        if (entries != null) {
            for (ClockEntry clockEntry : entries) {
                clockEntry.setTimestamp(clock.getId());
                DaoFactory.createScheduleDao(getContext()).addEntry(clockEntry);
            }
        }
    }

    /**
     * Maps an AlarmClock to column values for insert or update. A non-positive init time is
     * replaced by the current time, e.g. 0 becomes now while 1000 is kept. Ringtone columns are
     * included only when alarm details are present, so an update without them leaves those columns
     * unchanged. last_delay_type is always written as -1.
     */
    private static ContentValues toContentValues(AlarmClock clock) {
        ContentValues cv = new ContentValues();
        if (clock.getInitTime() > 0) {
            cv.put("create_time", clock.getInitTime());
        } else {
            cv.put("create_time", TimeUtils.currentTimeMillis());
        }
        cv.put("next_alarm_time", clock.getNextAlarmTime());
        cv.put("alarm_time", clock.getAlarmTime());
        cv.put("pre_time", clock.getPreTime());
        cv.put("template_type", clock.getTemplateId());
        cv.put("is_enabled", clock.isEnabled() ? 1 : 0);
        cv.put("loop_type", clock.getLoopType());
        cv.put("loop_gap_value", TimeListUtils.joinTimes(clock.getLoopGapValue()));
        cv.put("note", clock.getNote());
        cv.put("lunar", clock.getLunar());
        cv.put("title", clock.getTitle());

        if (clock.getAlarmDetail() != null) {
            RingtoneSettings setting = clock.getAlarmDetail();
            cv.put("is_vibrate", setting.isVibrate() ? 1 : 0);
            cv.put("is_cresc", setting.isCresc() ? 1 : 0);
            cv.put("is_silent_ring", setting.isSilentRing() ? 1 : 0);
            cv.put("duration", setting.getDuration());
            cv.put("volume_value", setting.getVolume());
            cv.put("ring_tone_path", setting.getRingtonePath());
            cv.put("ring_tone_name", setting.getRingtoneName());
        }

        // icon_path and delay_time take their values from getExtraText and getNextClock;
        // cursorToClock does not read icon_path back.
        cv.put("icon_path", clock.getExtraText());
        cv.put("delay_time", clock.getNextClock());
        cv.put("on_time", clock.getOnTime());
        cv.put("last_delay_type", -1);
        cv.put("delay_count", clock.getSortOrder());
        cv.put("loop_size", clock.getLoopSize());
        cv.put("is_create_history", clock.isSoundEnabled() ? 1 : 0);
        cv.put("end_time", clock.getEndTime());
        cv.put("end_time_lunar", clock.getEndTimeLunar());
        cv.put("max_delay_count", clock.getSnoozeCount());
        cv.put("alarm_style", clock.getRepeatType2());
        cv.put("security", clock.isSnoozed() ? 1 : 0);
        cv.put("icon_url", clock.getIconUrl());
        cv.put("clock_uid", clock.getUid());
        cv.put("update_time", clock.getUpdateTime());
        cv.put("status", clock.getStatus());
        return cv;
    }

    @Override
    public final int countByDate(long nextAlarmTime, int loopAlarmType, int loopSize) {
        final String sql = "UPDATE " + getTableName() + " SET last_delay_type=?," +
                "delay_count=? WHERE _id=?";
        getDatabase().execSQL(sql, new Object[]{loopAlarmType, loopSize, nextAlarmTime});
        removeById(nextAlarmTime);
        AlarmClock clock = getById(nextAlarmTime);
        return clock != null ? clock.getSortOrder() : 0;
    }

    @Override
    public final int countByTypes(int... types) {
        StringBuilder sql = new StringBuilder();
        sql.append("status=? AND is_enabled=? AND next_alarm_time<=? AND ");
        sql.append(buildInClause("alarm_style", types));
        sql.append(" AND security=0");

        String[] args = new String[3];
        args[0] = "0";
        args[1] = "1";
        args[2] = stringOrNull(System.currentTimeMillis());

        return countRows(sql.toString(), args);
    }

    @Override
    public final long countAll() {
        StringBuilder sql = new StringBuilder();
        sql.append("status=? AND is_enabled=? AND next_alarm_time>?");

        String[] args = new String[3];
        args[0] = "0";
        args[1] = "1";
        args[2] = stringOrNull(TimeUtils.currentTimeMillis());

        StringBuilder orderBy = new StringBuilder();
        orderBy.append("next_alarm_time ASC");

        Cursor cursor = query2(ALL_COLUMNS, sql.toString(), args, orderBy.toString());
        try {
            if (cursor.moveToFirst()) {
                AlarmClock clock = cursorToClock(cursor);
                return clock.getNextAlarmTime();
            }
        } finally {
            cursor.close();
        }
        return 0;
    }

    @Override
    public final Cursor queryCursorByType(int types) {
        return query2(ALL_COLUMNS, "status=0 AND template_type=?", new String[]{stringOrNull(types)}, "next_alarm_time ASC");
    }

    @Override
    public final AlarmClock getById(long id) {
        return (AlarmClock) findFirst(ALL_COLUMNS, "status=0 AND _id=?", new String[]{stringOrNull(id)});
    }

    @Override
    public final AlarmClock getByName(String uid) {
        return (AlarmClock) findFirst(ALL_COLUMNS, "status=0 AND clock_uid=?", new String[]{uid});
    }

    @Override
    public final AlarmClock getNextClock(boolean skipSecurity) {
        Cursor query = queryCursorEnabled(skipSecurity);
        try {
            if (query.moveToFirst()) {
                return cursorToClock(query);
            }
        } finally {
            query.close();
        }
        return null;
    }

    @Override
    protected final Object mapRow(Cursor cursor) {
        return cursorToClock(cursor);
    }

    @Override
    public final List listByIds(long nextAlarmTime, int... types) {
        StringBuilder sql = new StringBuilder();
        sql.append(buildInClause("alarm_style", types));
        sql.append(" AND next_alarm_time=? AND is_enabled=1 AND status=0");

        String[] args = new String[1];
        args[0] = stringOrNull(nextAlarmTime);

        String orderBy = "next_alarm_time ASC";

        return readAll(query2(ALL_COLUMNS, sql.toString(), args, orderBy));
    }


    @Override
    public final void setEnabled(long id, boolean enabled) {
        ContentValues values = new ContentValues();
        values.put("is_enabled", enabled ? 1 : 0);
        getDatabase().update(getTableName(), values, "_id=?", new String[]{stringOrNull(id)});
        removeById(id);
        setNeedBackup(getContext(), true);
        settings.markDataDiffPending();
    }

    /**
     * 更新模板
     *
     * @param cv   更新内容
     * @param tpls 模板ID数组
     */
    public final void updateTemplates(ContentValues cv, int[] tpls, boolean containing) {

        // Builds the literal list, e.g. tpls {3,5} gives "(3,5)"; with containing false the update
        // then hits every row whose template_type is neither 3 nor 5, soft-deleted rows included.
        String inTpls = "(";
        for (int i = 0; i < tpls.length; i++) {
            if (i != tpls.length - 1)
                inTpls += tpls[i] + ",";
            else
                inTpls += tpls[i] + ")";
        }

        getDatabase().update(getTableName(), cv, "template_type" + (containing ? " in " : " not in ") + inTpls, null);
    }

    @Override
    public final void createTable(SQLiteDatabase database) {
        ContentValues cv = new ContentValues();
        cv.put("alarm_style", 1);
        database.update(getTableName(), cv, "template_type=?", new String[]{stringOrNull(22)});

        cv = new ContentValues();
        cv.put("alarm_style", 0);
        database.update(getTableName(), cv, "template_type<>?", new String[]{stringOrNull(22)});
    }

    @Override
    public final boolean renameById(long timestamp, String charSequence) {
        ContentValues values = new ContentValues();
        values.put("title", charSequence);
        boolean success = 1 == getDatabase().update(getTableName(), values, "_id=?", new String[]{stringOrNull(timestamp)});

        if (success) {
            removeById(timestamp);
        }
        return success;
    }

    @Override
    public final boolean add(AlarmClock clock) {
        if (clock != null) {
            AlarmClock cl = getByName(clock.getUid());
            if (cl != null) {
                clock.setId(cl.getId());
            }
            return cl != null ? update2(clock) : insert(clock);
        }

        return false;
    }

    /**
     * On a positive id the id is stored on the clock before saveSubItems, which needs it to link
     * the entries. This path does not call removeById, so update_time comes from the clock itself.
     */
    private boolean insert(AlarmClock clock) {
        final long id = super.insert3(toContentValues(clock));
        if (id > 0) {
            clock.setId(id);
            setNeedBackup(getContext(), true);
            saveSubItems(clock);
            settings.markDataDiffPending();
            return true;
        }
        return false;
    }

    @Override
    public final int deleteByTypes(int... types) {
        long[] range = TimeUtils.getDayRange();

        StringBuilder clause = new StringBuilder();
        clause.append("status=0 AND next_alarm_time>=? AND next_alarm_time<=? AND is_enabled=1 AND ");
        clause.append(buildInClause("alarm_style", types));
        clause.append(" AND security=0");

        return countRows(clause.toString(), new String[]{stringOrNull(System.currentTimeMillis()),
                stringOrNull(range[1])});
    }

    @Override
    public final Cursor queryCursorEnabled(boolean hideLock) {
        StringBuilder sb = new StringBuilder();
        sb.append("status=0 AND ");
        sb.append("is_enabled=? AND ");
        sb.append("next_alarm_time>? AND ");
        sb.append(buildInClause("alarm_style", 0));
        if (!hideLock) {
            sb.append(" AND security=0");
        }
        return query2(ALL_COLUMNS, sb.toString(), new String[]{"1", stringOrNull(TimeUtils.currentTimeMillis())}, "next_alarm_time ASC");
    }

    @Override
    public final AlarmClock getLatest() {
        Cursor cursor = query3(ALL_COLUMNS, "template_type=? AND status=0", new String[]{stringOrNull(22)});
        try {
            if (cursor.moveToFirst()) {
                return cursorToClock(cursor);
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    @Override
    public final boolean deleteById(long id) {
        ContentValues values = new ContentValues();
        values.put("status", 1);
        boolean success = 1 == getDatabase().update(getTableName(), values, "_id=?", new String[]{stringOrNull(id)});
        if (success) {
            DaoFactory.createScheduleDao(getContext()).removeByClockId(id);
            removeById(id);
            setNeedBackup(getContext(), true);
            settings.markDataDiffPending();
        }
        return success;
    }

    @Override
    public final boolean update2(AlarmClock model) {
        if (model != null) {
            ContentValues v = toContentValues(model);
            boolean success = 1 == getDatabase().update(getTableName(), v, "_id=?", new String[]{stringOrNull(model.getId())});
            if (success) {
                removeById(model.getId());
                setNeedBackup(getContext(), true);
                settings.markDataDiffPending();
                DaoFactory.createScheduleDao(getContext()).removeByClockId(model.getId());
                saveSubItems(model);
            }
            return success;
        }

        return false;
    }

    @Override
    public final List listByParent(long timestamp) {
        return readAll(query2(ALL_COLUMNS, "next_alarm_time=? AND is_enabled=1 AND status=0",
                new String[]{stringOrNull(timestamp)}, "next_alarm_time ASC"));
    }

    @Override
    public final List listByTypes(int... templates) {
        if (templates.length != 0) {
            String clause = buildInClause("template_type", templates);
            String sql = clause + " AND status=0";
            sql += " AND security=0";
            return readAll(query2(ALL_COLUMNS, sql, null, "next_alarm_time ASC"));
        }
        return null;
    }

    @Override
    public final void clear2() {
        createTable(getDatabase());
    }

    @Override
    public final boolean remove(AlarmClock model) {
        ContentValues v = new ContentValues();
        v.put("alarm_time", model.getAlarmTime());
        v.put("on_time", model.getOnTime());
        v.put("next_alarm_time", model.getNextAlarmTime());
        v.put("end_time", model.getEndTime());
        if (PhoneStateUtil.isNotEmpty(model.getEndTimeLunar())) {
            v.put("end_time_lunar", model.getEndTimeLunar());
        }
        if (PhoneStateUtil.isNotEmpty(model.getLunar())) {
            v.put("lunar", model.getLunar());
        }
        boolean success = getDatabase().update(getTableName(), v, "_id=?", new String[]{stringOrNull(model.getId())}) > 0;
        if (success) {
            removeById(model.getId());
        }
        return success;
    }

    @Override
    public final Cursor queryAllCursor() {
        return query2(ALL_COLUMNS, "status=0", null, "next_alarm_time ASC");
    }

    @Override
    public final List listByStatus(int... alarmTypes) {
        StringBuilder sql = new StringBuilder();
        sql.append(buildInClause("alarm_style", alarmTypes));
        sql.append(" AND status=0");
        return readAll(query2(ALL_COLUMNS, sql.toString(), null, "next_alarm_time ASC"));
    }

    @Override
    public final void removeById(long clockId) {
        PreferenceStore store = PreferenceStore.getInstance(getContext());
        ContentValues cv = new ContentValues();
        cv.put("update_time", 0L);
        getDatabase().update(getTableName(), cv, "_id=?", new String[]{stringOrNull(clockId)});

        if (store.getSessionId() != null) {
            ClockSyncThread timeThread = new ClockSyncThread(this);
            timeThread.start();
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {

        Map<String, String> colmns = new HashMap<String, String>();
        colmns.put("_id", "INTEGER PRIMARY KEY");
        colmns.put("create_time", "LONG");
        colmns.put("alarm_time", "LONG");
        colmns.put("next_alarm_time", "LONG");
        colmns.put("pre_time", "LONG");
        colmns.put("template_type", "INT");
        colmns.put("is_enabled", "INT");
        colmns.put("loop_type", "INT");
        colmns.put("loop_gap_value", "INT");
        colmns.put("note", "TEXT");
        colmns.put("lunar", "TEXT");
        colmns.put("is_vibrate", "INT");
        colmns.put("ring_tone_path", "TEXT");
        colmns.put("ring_tone_name", "TEXT");
        colmns.put("icon_path", "TEXT");
        colmns.put("delay_time", "LONG");
        colmns.put("on_time", "LONG");
        colmns.put("delay_count", "INT");
        colmns.put("last_delay_type", "INT");
        colmns.put("loop_size", "INT");
        colmns.put("is_create_history", "INT");
        colmns.put("is_cresc", "INT");
        colmns.put("duration", "LONG");
        colmns.put("is_silent_ring", "INT");

        colmns.put("volume_value", "INT");
        colmns.put("title", "TEXT");
        colmns.put("end_time", "LONG");
        colmns.put("end_time_lunar", "TEXT");
        colmns.put("max_delay_count", "INT");
        colmns.put("alarm_style", "INT");
        colmns.put("security", "INT");
        colmns.put("icon_url", "TEXT");
        colmns.put("clock_uid", "TEXT");
        colmns.put("update_time", "LONG");
        colmns.put("status", "INT");
        createTable(database, colmns);
    }

    @Override
    public final void save(AlarmClock model) {
        if (model == null) {
            return;
        }

        ContentValues ct = new ContentValues();
        ct.put("last_delay_type", -1);
        ct.put("delay_count", 0);
        if (getDatabase().update(getTableName(), ct, "_id=?", new String[]{stringOrNull(model.getId())}) == 1) {
            removeById(model.getId());
            model.setSortKey(-1);
            model.setSortOrder(0);
        }
    }

    @Override
    public final List listAll() {
        StringBuilder sql = new StringBuilder();
        sql.append("status=? AND is_enabled=? AND " + "alarm_style" + "=? AND ");

        sql.append("next_alarm_time<=?");
        String[] args = new String[4];
        args[0] = "0";
        args[1] = "1";
        args[2] = stringOrNull(0);
        args[3] = stringOrNull(System.currentTimeMillis());

        StringBuilder orderBy = new StringBuilder();
        orderBy.append("next_alarm_time ASC");
        return readAll(query2(ALL_COLUMNS, sql.toString(), args, orderBy.toString()));
    }

    /**
     * Stamps time into update_time for every row whose value is at most 0, the rows zeroed by
     * removeById or resetAll; rows already stamped keep their value. ClockSyncThread calls it off
     * the caller's thread.
     */
    public final void markSynced(long time) {
        ContentValues cv = new ContentValues();
        cv.put("update_time", time);
        getDatabase().update(getTableName(), cv, "update_time<=?", new String[]{"0"});
    }

    /**
     * Revives every row, soft-deleted ones included, and marks all rows unsynced, as two separate
     * updates on the given handle.
     */
    public final void resetAll(SQLiteDatabase db) {
        ContentValues cv = new ContentValues();
        cv.put("status", 0);
        db.update(getTableName(), cv, null, null);
        ContentValues cv1 = new ContentValues();
        cv1.put("update_time", 0);
        db.update(getTableName(), cv1, null, null);
    }

    @Override
    public final List findAll() {
        final String[] args = {"0"};
        return queryList(ALL_COLUMNS, "status=?", args, "next_alarm_time ASC");
    }
}
