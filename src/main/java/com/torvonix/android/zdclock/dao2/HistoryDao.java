/*
 * Keeps a log of alarm records in the "history" table; each row is a snapshot of an AlarmDetail
 * taken by save, which stamps create_time with the current time. listAll returns only rows whose
 * create_time falls inside the range from TimeUtils.getTimeRange, oldest first, and findAll
 * returns every row, newest first. Both turn rows back into AlarmDetail through mapRow. Loop gap
 * values are stored as text through TimeListUtils.joinTimes and parsed back with parseTimes. Rows
 * are removed one at a time by _id.
 */
package com.torvonix.android.zdclock.dao2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.common.util.TimeUtils;
import com.torvonix.android.zdclock.dao.BaseDao;
import com.torvonix.android.zdclock.database.GroupDao;
import com.torvonix.android.zdclock.database.ZdclockDatabase;
import com.torvonix.android.zdclock.database.patch.ClockStatusColumnPatcher;
import com.torvonix.android.zdclock.database.patch.IconUrlColumnPatcher;
import com.torvonix.android.zdclock.database.patch.LoopColumnsPatcher;
import com.torvonix.android.zdclock.database.patch.SecurityColumnAddPatcher;
import com.torvonix.android.zdclock.database.patch.TitleRefreshPatcher;
import com.torvonix.android.zdclock.logic.impl.TimeListUtils;
import com.torvonix.android.zdclock.model.AlarmDetail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryDao extends BaseDao implements GroupDao {
	/**
	 * Public, static and not final; the constructor passes its current value to super, so changing
	 * it before construction changes which table a new DAO uses.
	 */
	public static String tableName = "history";

	public HistoryDao(Context context) {
		super(tableName, context, ZdclockDatabase.getInstance());
		// Five migration classes are registered for this table, in the order written.
		addMigration(LoopColumnsPatcher.class);
		addMigration(TitleRefreshPatcher.class);
		addMigration(SecurityColumnAddPatcher.class);
        addMigration(IconUrlColumnPatcher.class);
		addMigration(ClockStatusColumnPatcher.class);
	}

    @Override
    public final void onCreate(SQLiteDatabase sqlitedatabase) {
        // HashMap keeps no insertion order, so the column order of the created table depends on
        // how createTable walks the map, not on the order of these put calls.
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("_id", "INTEGER PRIMARY KEY");
        properties.put("create_time", "LONG");
        properties.put("alarm_time", "LONG");
        properties.put("next_alarm_time", "LONG");
        properties.put("pre_time", "LONG");
        properties.put("template_type", "INT");
        properties.put("loop_type", "INT");
        properties.put("loop_gap_value", "TEXT");
        properties.put("note", "TEXT");
        properties.put("lunar", "TEXT");
        properties.put("is_vibrate", "INT");
        properties.put("ring_tone_path", "TEXT");
        properties.put("icon_path", "TEXT");
        properties.put("distance", "INT");
        properties.put("clock_id", "LONG");
        properties.put("delay_count", "INT");
        properties.put("deal_type", "INT");
        properties.put("type", "INT");
        properties.put("loop_size", "INT");
        properties.put("on_time", "LONG");
        properties.put("clock_create_time", "LONG");
        properties.put("title", "TEXT");
        properties.put("security", "INT");
        properties.put("icon_url", "TEXT");
        properties.put("clock_uid", "TEXT");
        properties.put("update_time", "LONG");
        properties.put("status", "INT");
        createTable(sqlitedatabase, properties);
    }

    @Override
    protected final Object mapRow(Cursor cursor) {
        AlarmDetail alarmdetail = new AlarmDetail();
        // reset runs before any setter, so fields not filled from the cursor below keep whatever
        // reset leaves in them.
        alarmdetail.reset();
        // getColumnIndex returns -1 for a column the table lacks, and Android cursor getters fail
        // on -1, so every column read here, including title, security and icon_url, must exist in
        // the table.
        alarmdetail.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        alarmdetail.setAlarmTime(cursor.getLong(cursor.getColumnIndex("alarm_time")));
        alarmdetail.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
        cursor.getColumnIndex("is_vibrate");
        alarmdetail.setLunar(cursor.getString(cursor.getColumnIndex("lunar")));
        alarmdetail.setTemplateType(cursor.getInt(cursor.getColumnIndex("template_type")));
        alarmdetail.setDistance(cursor.getLong(cursor.getColumnIndex("distance")));
        // Reads the clock_id column, the same column save fills from buildDataString, into the end
        // time.
        alarmdetail.setEndTime(cursor.getLong(cursor.getColumnIndex("clock_id")));
        alarmdetail.setLoopType(cursor.getInt(cursor.getColumnIndex("loop_type")));
        // The column holds the text produced by TimeListUtils.joinTimes in save; parseTimes turns
        // it back into the list.
        alarmdetail.setLoopGapValues(TimeListUtils.parseTimes(cursor.getString(cursor.getColumnIndex("loop_gap_value"))));
        alarmdetail.setNextAlarmTime(cursor.getLong(cursor.getColumnIndex("next_alarm_time")));
        alarmdetail.isLunarLoopType(cursor.getInt(cursor.getColumnIndex("deal_type")));
        alarmdetail.setPriority(cursor.getInt(cursor.getColumnIndex("type")));
        alarmdetail.setNote(cursor.getString(cursor.getColumnIndex("note")));
        alarmdetail.setRepeatCount(cursor.getInt(cursor.getColumnIndex("loop_size")));
        alarmdetail.setOnTime(cursor.getLong(cursor.getColumnIndex("on_time")));
        alarmdetail.setLastModified(cursor.getLong(cursor.getColumnIndex("clock_create_time")));
        alarmdetail.setPreTime(cursor.getLong(cursor.getColumnIndex("pre_time")));
        alarmdetail.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        // Only a stored 1 reads as true; 0 or any other number gives false.
        alarmdetail.setSecurity(cursor.getInt(cursor.getColumnIndex("security")) == 1);
        alarmdetail.setIconUrl(cursor.getString(cursor.getColumnIndex("icon_url")));
        return alarmdetail;
    }

	// Entries whose create_time lies within the range given by TimeUtils.getTimeRange()
	@Override
	public final List listAll() {
		// Index 0 is the lower bound and index 1 the upper bound; both are compared inclusively
		// against create_time.
		long[] atimerange = TimeUtils.getTimeRange();
		StringBuilder stringbuilder = new StringBuilder("create_time");
        stringbuilder.append(">=? AND ");
        stringbuilder.append("create_time");
        stringbuilder.append("<=?");
        String s = stringbuilder.toString();
        String as[] = new String[2];
        as[0] = stringOrNull(Long.valueOf(atimerange[0]));
        as[1] = stringOrNull(Long.valueOf(atimerange[1]));
        StringBuilder stringbuilder1 = new StringBuilder("create_time");
        stringbuilder1.append(" ASC");
        String s1 = stringbuilder1.toString();
        // Ascending order puts the oldest record in the range first.
        Cursor cursor = query(ALL_COLUMNS, s, as, s1);
        return readAll(cursor);
	}

	@Override
	public final boolean deleteById(long l) {
		SQLiteDatabase sqlitedatabase = getDatabase();
        String s = getTableName();
        StringBuilder stringbuilder = new StringBuilder("_id");
        stringbuilder.append("=?");
        String s1 = stringbuilder.toString();
        String as[] = new String[1];
        as[0] = stringOrNull(Long.valueOf(l));
        // delete returns the number of rows removed; because _id is the primary key this is 0 or
        // 1.
        int i = sqlitedatabase.delete(s, s1, as);
        boolean flag;
        // Only exactly one deleted row counts as success, so an id with no row gives false.
        if (1 == i)
            flag = true;
        else
            flag = false;
        return flag;
	}

	@Override
	public final boolean save(AlarmDetail obj) {
        // obj is used without a null check, so a null argument throws a NullPointerException at
        // the first getter.
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("alarm_time", Long.valueOf(((AlarmDetail) (obj)).getAlarmTime()));
        // create_time is the moment of saving, not a value taken from the record; listAll filters
        // on it and both list methods sort on it.
        contentvalues.put("create_time", Long.valueOf(System.currentTimeMillis()));
        contentvalues.put("loop_type", Integer.valueOf(((AlarmDetail) (obj)).getLoopType()));
        contentvalues.put("lunar", ((AlarmDetail) (obj)).getLunar());
        contentvalues.put("next_alarm_time", Long.valueOf(((AlarmDetail) (obj)).getNextAlarmTime()));
        contentvalues.put("note", ((AlarmDetail) (obj)).getNote());
        contentvalues.put("pre_time", Long.valueOf(((AlarmDetail) (obj)).getPreTime()));
        contentvalues.put("template_type", Integer.valueOf(((AlarmDetail) (obj)).getTemplateType()));
        contentvalues.put("distance", Long.valueOf(((AlarmDetail) (obj)).removeBackgroundEntries()));
        contentvalues.put("clock_id", Long.valueOf(((AlarmDetail) (obj)).buildDataString()));
        contentvalues.put("delay_count", Integer.valueOf(((AlarmDetail) (obj)).getDelayCount()));
        // The inverse of the parseTimes call in mapRow.
        contentvalues.put("loop_gap_value", TimeListUtils.joinTimes(((AlarmDetail) (obj)).getLoopGapValues()));
        contentvalues.put("deal_type", Integer.valueOf(((AlarmDetail) (obj)).getRepeatCount()));
        contentvalues.put("type", Integer.valueOf(((AlarmDetail) (obj)).getPriority()));
        contentvalues.put("loop_size", Integer.valueOf(((AlarmDetail) (obj)).getLoopSize()));
        contentvalues.put("on_time", Long.valueOf(((AlarmDetail) (obj)).getOnTime()));
        contentvalues.put("clock_create_time", Long.valueOf(((AlarmDetail) (obj)).getLastModified()));
        contentvalues.put("title", ((AlarmDetail) (obj)).getTitle());
        // Stored as 1 or 0 so that mapRow's equality check with 1 reads it back correctly.
        contentvalues.put("security", Integer.valueOf(((AlarmDetail) (obj)).isSecurity() ? 1 : 0));
        contentvalues.put("icon_url", ((AlarmDetail) (obj)).getIconUrl());
        contentvalues.put("clock_uid", ((AlarmDetail) (obj)).getClockUid());
        contentvalues.put("update_time", Long.valueOf(((AlarmDetail) (obj)).getUpdateTime()));
        contentvalues.put("status", Integer.valueOf(((AlarmDetail) (obj)).getStatus()));
        long l = insert(contentvalues);
        boolean flag = false;
        // On success the new row id is written back into the record, which lets the caller later
        // pass it to deleteById.
        if (l > 0L) {
            ((AlarmDetail) (obj)).setId(l);
            flag = true;
        }
        return flag;
	}

	@Override
	public final List findAll() {
		// No filter: every row, with the most recent create_time first.
		return queryList(ALL_COLUMNS, null, null, "create_time DESC");
	}

}
