/*
 * Stores typed extra values for a clock in the "extra_info" table, one row per value, keyed by
 * clock_id and an int type. add writes the entry's timestamp into clock_id, and mapRow reads that
 * column back into the timestamp, so the same field links a ClockEntry to its clock in both
 * directions. Reads fetch either one row by clock and type or all rows of a clock. removeById
 * drops every row of a clock at once.
 */
package com.torvonix.android.zdclock.dao2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.BaseDao;
import com.torvonix.android.zdclock.database.ScheduleDao;
import com.torvonix.android.zdclock.database.ZdclockDatabase;
import com.torvonix.android.zdclock.database.patch.ClockUidBackfillPatcher;
import com.torvonix.android.zdclock.model.ClockEntry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExtraInfoDao extends BaseDao implements ScheduleDao {

    public ExtraInfoDao(Context context) {
        super("extra_info", context, ZdclockDatabase.getInstance());
        addMigration(ClockUidBackfillPatcher.class);
    }

    @Override
    public final ClockEntry getByClockIdAndType(SQLiteDatabase sqlitedatabase, long l, int i) {
        // Both values become string placeholder arguments; if several rows share the same clock
        // and type, only the first row queryFirst gets back is returned.
        String as[] = new String[2];
        as[0] = stringOrNull(Long.valueOf(l));
        as[1] = stringOrNull(Integer.valueOf(i));
        return (ClockEntry) queryFirst(sqlitedatabase, ALL_COLUMNS, "clock_id=? AND type=?", as);
    }

    @Override
    public final void onCreate(SQLiteDatabase sqlitedatabase) {
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("_id", "INTEGER PRIMARY KEY");
        properties.put("type", "INT");
        properties.put("value", "TEXT");
        // Holds the owning clock's id; removeById and listByParent filter on this column, not on
        // _id.
        properties.put("clock_id", "LONG");
        createTable(sqlitedatabase, properties);
    }

    @Override
    protected final Object mapRow(Cursor cursor) {
        ClockEntry clockentry = new ClockEntry();
        clockentry.setType(cursor.getInt(cursor.getColumnIndex("type")));
        clockentry.setContent(cursor.getString(cursor.getColumnIndex("value")));
        // clock_id goes into the timestamp field, mirroring add, which writes getTimestamp into
        // clock_id.
        clockentry.setTimestamp(cursor.getLong(cursor.getColumnIndex("clock_id")));
        return clockentry;
    }

    @Override
    public final void removeById(long l) {
        SQLiteDatabase sqlitedatabase = getDatabase();
        // Filters on clock_id, not _id, so the argument is a clock id and every extra row of that
        // clock is deleted, whether that is none, one or many.
        StringBuilder stringbuilder = new StringBuilder("clock_id").append("=?");
        String s = getTableName();
        String s1 = stringbuilder.toString();
        String as[] = new String[1];
        as[0] = stringOrNull(Long.valueOf(l));
        sqlitedatabase.delete(s, s1, as);
    }

    @Override
    public final boolean add(ClockEntry obj) {
        boolean flag = false;
        // A null entry is not stored and yields false.
        if(obj != null)
        {
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("clock_id", Long.valueOf(((ClockEntry) (obj)).getTimestamp()));
            contentvalues.put("type", Integer.valueOf(((ClockEntry) (obj)).getType()));
            contentvalues.put("value", ((ClockEntry) (obj)).getContent());
            long l = insert(contentvalues);
            // Only a positive row id counts as a successful insert.
            if(l > 0L)
            {
                flag = true;
            } else
            {
                flag = false;
            }
        }
        return flag;
    }

    @Override
    public final List listByParent(long l) {
        StringBuilder stringbuilder = new StringBuilder("clock_id");
        stringbuilder.append("=?");
        String s = stringbuilder.toString();
        String as[] = new String[1];
        as[0] = Long.toString(l);
        // Every returned row has the same clock_id, so this sort does not fix their order relative
        // to each other.
        return queryList(ALL_COLUMNS, s, as, "clock_id ASC");
    }
}
