/*
 * Stores cached text in a "text_cache" table managed by BaseDAO. Each row holds only an integer
 * primary key and a text value, and each row read back becomes just its value string.
 */
package com.torvonix.android.zdclock.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.AppDatabaseConfig;
import com.torvonix.android.zdclock.dao.ITextCacheDAO;
import com.torvonix.android.zdclock.dao.base.BaseDAO;

import java.util.HashMap;
import java.util.Map;

public class TextCacheDAOImpl extends BaseDAO<String> implements ITextCacheDAO {

    public TextCacheDAOImpl(Context ctx) {
        super("text_cache", ctx, AppDatabaseConfig.getInstance());
    }

    @Override
    protected String findByCursor(Cursor cursor, int i) {
        // The column is looked up by name for every row, and the position argument is not used.
        int idx = cursor.getColumnIndex("value");
        return cursor.getString(idx);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Map<String, String> schemas = new HashMap<String, String>();
        schemas.put("_id", "INTEGER PRIMARY KEY");
        schemas.put("value", "TEXT");

        createTable(db, schemas);
    }

}
