/*
 * Defines a twelve-column table and maps its rows into RingSettings objects. The class has no
 * write methods, only schema creation and row mapping. Its only constructor is protected and
 * passes null for all three BaseDao arguments.
 */
package com.torvonix.android.zdclock.dao2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.BaseDao;
import com.torvonix.android.zdclock.database.TagDao;
import com.torvonix.android.zdclock.d.ring.RingSettings;

import java.util.HashMap;
import java.util.Map;

public class ResourceInfoDao extends BaseDao implements TagDao {
    protected ResourceInfoDao() {
        super(null, null, null);
    }

    @Override
    protected final Object mapRow(Cursor cursor) {
        RingSettings ringsettings = new RingSettings();
        // Each of the eleven non-key columns feeds exactly one setter; _id is not read.
        ringsettings.setMode(cursor.getInt(cursor.getColumnIndex("lid")));
        ringsettings.setVolume(cursor.getInt(cursor.getColumnIndex("cid")));
        ringsettings.setStyle(cursor.getInt(cursor.getColumnIndex("order_id")));
        ringsettings.setPriority(cursor.getInt(cursor.getColumnIndex("type")));
        ringsettings.setLevel(cursor.getInt(cursor.getColumnIndex("tag_type")));
        ringsettings.setDuration(cursor.getLong(cursor.getColumnIndex("tag_expires")));
        ringsettings.setRingPath(cursor.getString(cursor.getColumnIndex("json")));
        ringsettings.setRingName(cursor.getString(cursor.getColumnIndex("language")));
        ringsettings.setStartTime(cursor.getLong(cursor.getColumnIndex("last_modified")));
        ringsettings.setRepeatCount(cursor.getInt(cursor.getColumnIndex("state")));
        ringsettings.setFlags(cursor.getInt(cursor.getColumnIndex("is_last")));
        return ringsettings;
    }

    @Override
    public final void onCreate(SQLiteDatabase sqlitedatabase) {
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("_id", "INTEGER PRIMARY KEY");
        properties.put("lid", "INT");
        properties.put("cid", "INT");
        properties.put("order_id", "INT");
        properties.put("type", "INT");
        properties.put("tag_type", "INT");
        // tag_expires and last_modified are LONG, matching the getLong reads in mapRow; the other
        // non-text columns are INT and are read with getInt.
        properties.put("tag_expires", "LONG");
        properties.put("json", "TEXT");
        properties.put("last_modified", "LONG");
        properties.put("language", "TEXT");
        properties.put("state", "INT");
        properties.put("is_last", "INT");
        createTable(sqlitedatabase, properties);
    }

}
