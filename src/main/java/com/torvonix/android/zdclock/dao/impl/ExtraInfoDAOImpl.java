/*
 * Stores ExtraInfo items, each a type, a text value and the clock they belong to, in the
 * extra_info table. Rows are written by save and read back through findByCursor. Lookups run by
 * clock id alone, by clock id plus item type, or by type plus value, and deleteByClockId clears
 * every item of one clock in a single statement.
 */
package com.torvonix.android.zdclock.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.AppDatabaseConfig;
import com.torvonix.android.zdclock.dao.IExtraInfoDAO;
import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.patcher.ExtraInfoDAOPatcher35;
import com.torvonix.android.zdclock.model.ExtraInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExtraInfoDAOImpl extends BaseDAO<ExtraInfo> implements IExtraInfoDAO {

    public final static String TABLE_NAME = "extra_info";

    public ExtraInfoDAOImpl(Context context) {
        super(TABLE_NAME, context, AppDatabaseConfig.getInstance());

        registerPatcher(ExtraInfoDAOPatcher35.class);
    }

    @Override
    protected ExtraInfo findByCursor(Cursor cursor, int position) {
        ExtraInfo ei = new ExtraInfo();

        int columnIndex = cursor.getColumnIndex("_id");
        ei.setId(cursor.getLong(columnIndex));

        columnIndex = cursor.getColumnIndex("type");
        ei.setType(cursor.getInt(columnIndex));

        columnIndex = cursor.getColumnIndex("value");
        ei.setValue(cursor.getString(columnIndex));

        columnIndex = cursor.getColumnIndex("clock_id");
        ei.setClockId(cursor.getLong(columnIndex));

        return ei;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Map<String, String> kv = new HashMap<String, String>();
        kv.put("_id", "INTEGER PRIMARY KEY");
        kv.put("type", "INT");
        kv.put("value", "TEXT");
        kv.put("clock_id", "LONG");

        createTable(db, kv);
    }

    @Override
    public void deleteByClockId(long clockId) {
        // Removes all items of the clock, whatever their type; no rows matching is not an error.
        getDatabase().delete(getTableName(), "clock_id=?", new String[] { asString(clockId) });
    }

    @Override
    public boolean save(ExtraInfo extraInfo) {
        boolean result = false;
        if (extraInfo != null) {
            ContentValues cv = new ContentValues();
            cv.put("clock_id", extraInfo.getClockId());
            cv.put("type", extraInfo.getType());
            cv.put("value", extraInfo.getValue());

            // An id above zero is taken as success and copied into extraInfo; a null extraInfo
            // returns false without touching the database.
            long id = save(cv);
            if (id > 0) {
                extraInfo.setId(id);
                result = true;
            }
        }
        return result;
    }

    @Override
    public List<ExtraInfo> findListByClockId(long clockId) {
        // Every matched row shares the same clock_id, so this sort does not fix an order among
        // them.
        return findList(ALL_COLS, "clock_id=?", new String[] { Long.toString(clockId) },
                "clock_id ASC");
    }

    @Override
    public ExtraInfo findItem(long clockId, int itemType) {
        return find(ALL_COLS, "clock_id=? AND type=?",
                new String[] { asString(clockId), asString(itemType) });
    }

    @Override
    public ExtraInfo findItem(SQLiteDatabase db, long clockId, int itemType) {
        // Same lookup as the two-argument form, but run against the db handle the caller passes
        // in.
        return find(db, ALL_COLS, "clock_id=? AND type=?",
                new String[] { asString(clockId), asString(itemType) });
    }

    @Override
    public boolean exist(int type, String value) {
        // The value is bound as a selection argument, so it is compared as text against the value
        // column.
        return exist("type=? AND value=?", new String[] { asString(type), value });
    }

    @Override
    public ExtraInfo find(int type, String value) {
        return find(ALL_COLS, "type=? AND value=?", new String[] { asString(type), value });
    }
}
