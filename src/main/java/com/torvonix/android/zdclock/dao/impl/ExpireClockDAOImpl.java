/*
 * Persists ExpireClock records, each just a generated _id and a clock_id, in the expire_clock
 * table through the shared BaseDAO machinery. The constructor binds the table name and app
 * database config and registers a patcher; onCreate builds the two-column schema, findByCursor
 * maps a row back, and save inserts one row.
 */
package com.torvonix.android.zdclock.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.AppDatabaseConfig;
import com.torvonix.android.zdclock.dao.IExpireClockDAO;
import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.patcher.ExpireClockDAOPatcher7;
import com.torvonix.android.zdclock.model.ExpireClock;

import java.util.HashMap;
import java.util.Map;

public class ExpireClockDAOImpl extends BaseDAO<ExpireClock> implements IExpireClockDAO {
    public ExpireClockDAOImpl(Context context) {
        super("expire_clock", context, AppDatabaseConfig.getInstance());

        registerPatcher(ExpireClockDAOPatcher7.class);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Map<String, String> kv = new HashMap<String, String>();
        kv.put("_id", "INTEGER PRIMARY KEY");
        kv.put("clock_id", "LONG");
        createTable(db, kv);
    }

    @Override
    protected ExpireClock findByCursor(Cursor cursor, int position) {
        ExpireClock ec = new ExpireClock();
        int columnIndex = cursor.getColumnIndex("_id");
        ec.setId(cursor.getLong(columnIndex));

        columnIndex = cursor.getColumnIndex("clock_id");
        ec.setClockId(cursor.getLong(columnIndex));
        return ec;
    }

    @Override
    public boolean save(ExpireClock expireClock) {
        boolean result = false;
        if (expireClock != null) {
            ContentValues cv = new ContentValues();
            cv.put("clock_id", expireClock.getClockId());
            long id = save(cv);
            // A null argument skips the insert and returns false; otherwise an id above zero from
            // save(cv) counts as success and is written back to the object, so the caller can
            // refer to the row by its id.
            if (id > 0) {
                expireClock.setId(id);
                result = true;
            }
        }
        return result;
    }
}
