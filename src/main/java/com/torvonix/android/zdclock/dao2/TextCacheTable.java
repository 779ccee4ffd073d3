/*
 * Keeps a table of text rows with only an _id and a value column in the shared ZdclockDatabase.
 * Each row is read back as just its value string, and no migrations are registered for it.
 */
package com.torvonix.android.zdclock.dao2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.BaseDao;
import com.torvonix.android.zdclock.database.WeekDao;
import com.torvonix.android.zdclock.database.ZdclockDatabase;

import java.util.HashMap;
import java.util.Map;

public class TextCacheTable extends BaseDao implements WeekDao {

    @Override
    protected final Object mapRow(Cursor cursor) {
        // The _id is not returned, so callers get the bare string with no way to tell which row it
        // came from.
        return cursor.getString(cursor.getColumnIndex("value"));
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        Map columns = new HashMap();
        columns.put("_id", "INTEGER PRIMARY KEY");
        columns.put("value", "TEXT");
        createTable(db, columns);
    }

    public TextCacheTable(Context context) {
        super("text_cache", context, ZdclockDatabase.getInstance());
    }
}
