/*
 * Keeps a list of templates, one row per template id, in the lastuse_template table. save inserts
 * a template only when isExist finds no row with the same tpl_id, and it records the new row id in
 * the public lastid field. Rows are read back as NTemplate objects; findAllShow returns every row,
 * and deleteByTid removes rows by template id.
 */
package com.torvonix.android.zdclock.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.AppDatabaseConfig;
import com.torvonix.android.zdclock.dao.ILastUseTemplateDAO;
import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.patcher.TemplateDAOPatcher22;
import com.torvonix.android.zdclock.model.NTemplate;
import com.torvonix.android.zdclock.model.Template;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class LastUseTemplateDAOImpl extends BaseDAO<Template> implements ILastUseTemplateDAO {
    public static final String TABLE_NAME = "lastuse_template";
    /**
     * Row id of the last successful save made through this instance; it stays 0 until one succeeds
     * and is not reset by deletes.
     */
    public long lastid = 0;

    public LastUseTemplateDAOImpl(Context context) {
        super(TABLE_NAME, context, AppDatabaseConfig.getInstance());

        registerPatcher(TemplateDAOPatcher22.class);
    }

    @Override
    public boolean save(Template aTPL) {
        boolean result = false;

        // A null template or a tid that already has a row makes save return false with no write,
        // so this path never adds a second row for the same tpl_id.
        if (aTPL != null && !isExist(aTPL.getTid())) {
            ContentValues values = new ContentValues();
            values.put("icon_path", aTPL.getLargeIcon());
            values.put("type", aTPL.getType());
            values.put("tpl_id", aTPL.getTid());
            values.put("title", aTPL.getName());

            long id = save(getDatabase(), values);
            if (id > 0) {
                aTPL.setId(id);
                lastid = id;
                result = true;
            }
        }

        return result;
    }

    @Override
    public boolean isExist(int aTid) {
        Cursor cursor = null;
        try {
            cursor = query(ALL_COLS, "tpl_id=?", new String[] { asString(aTid) }, null);
            // Any matching row counts. Closing the cursor in finally with a null check also covers
            // a query that throws before the cursor is assigned.
            return cursor.getCount() > 0;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Map<String, String> kv = new HashMap<String, String>();

        kv.put("_id", "INTEGER PRIMARY KEY");
        kv.put("title", "TEXT");
        kv.put("tpl_id", "INT");
        kv.put("icon_path", "TEXT");
        kv.put("type", "INT");

        createTable(db, kv);
    }

    @Override
    protected Template findByCursor(Cursor cursor, int position) {
        // An NTemplate is built, filled from the columns and returned as a Template.
        NTemplate usrData = new NTemplate();

        int columnIndex = cursor.getColumnIndex("_id");

        usrData.setId(cursor.getLong(columnIndex));

        columnIndex = cursor.getColumnIndex("title");
        usrData.setName(cursor.getString(columnIndex));

        columnIndex = cursor.getColumnIndex("tpl_id");
        usrData.setTid(cursor.getInt(columnIndex));

        columnIndex = cursor.getColumnIndex("icon_path");
        usrData.setLargeIcon(cursor.getString(columnIndex));

        columnIndex = cursor.getColumnIndex("type");
        usrData.setType(cursor.getInt(columnIndex));

        return usrData;
    }

    @Override
    public List<Template> findAllShow() {
        // No filter is applied: every stored template is returned.
        return findAll();
    }

    @Override
    public void deleteByTid(int aTid) {
        // Deletes all rows with this tpl_id; through save that is at most one.
        getDatabase().delete(getTableName(), "tpl_id=?", new String[] { asString(aTid) });
    }
}
