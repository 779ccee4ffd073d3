/*
 * Media-settings upgrade step declaring version 7 that adds two TEXT columns, ring_tone_path and
 * ring_tone_name, through the DAO's addColumns helper.
 */
package com.torvonix.android.zdclock.dao.patcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.base.IPatcher;
import com.torvonix.android.zdclock.model.MediaSettings;

import java.util.HashMap;
import java.util.Map;

public class MediaSettingsDAOPatcher7 implements IPatcher<MediaSettings> {

    @Override
    public void execute(BaseDAO<MediaSettings> dao, SQLiteDatabase db, Context ctx) {
        // Keys are column names and values their SQL types. A HashMap keeps no insertion order, so
        // nothing here decides which column addColumns receives first.
        Map<String, String> columns = new HashMap<String, String>();
        columns.put("ring_tone_path", "TEXT");
        columns.put("ring_tone_name", "TEXT");
        dao.addColumns(db, columns);
    }

    @Override
    public int getSupportMaxVersion() {
        return 7;
    }

}
