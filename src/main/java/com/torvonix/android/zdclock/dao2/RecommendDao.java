/*
 * Defines a table holding a clock uid, a recommendation string and a time, and maps each row to a
 * Memo whose title is the uid, whose content is the string and whose timestamp is the time.
 */
package com.torvonix.android.zdclock.dao2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.database.SettingDao;
import com.torvonix.android.zdclock.dao.BaseDao;
import com.torvonix.android.zdclock.model.Memo;

import java.util.HashMap;
import java.util.Map;

public class RecommendDao extends BaseDao implements SettingDao {

    @Override
    protected final Object mapRow(Cursor cursor) {
        Memo memo = new Memo();
        memo.setTitle(cursor.getString(cursor.getColumnIndex("clock_uid")));
        memo.setContent(cursor.getString(cursor.getColumnIndex("recommend_str")));
        memo.setTimestamp(cursor.getLong(cursor.getColumnIndex("recommend_time")));
        return memo;
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        Map<String, String> colmns = new HashMap<String, String>();
        colmns.put("clock_uid", "TEXT");
        colmns.put("recommend_str", "TEXT");
        colmns.put("recommend_time", "LONG");
        createTable(database, colmns);
    }

    /**
     * Passes null for all three BaseDao arguments; being protected, it can only be called from
     * this package or a subclass.
     */
    protected RecommendDao() {
        super(null, null, null);
    }
}
