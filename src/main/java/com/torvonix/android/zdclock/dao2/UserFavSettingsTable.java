/*
 * Stores one TimeRange (template id, alarm time, lead time) per template id in user_fav_settings.
 * add keeps one entry per template by first deleting any rows with the same tpl_id, using
 * hasTemplate to decide, and then inserting. getByIndex reads the entry back by template id. The
 * constructor registers ReCreateTablePatcher for the table.
 */
package com.torvonix.android.zdclock.dao2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.BaseDao;
import com.torvonix.android.zdclock.database.RepeatDao;
import com.torvonix.android.zdclock.database.ZdclockDatabase;
import com.torvonix.android.zdclock.database.patch.ReCreateTablePatcher;
import com.torvonix.android.zdclock.model.TimeRange;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserFavSettingsTable extends BaseDao implements RepeatDao {

	@Override
	public final void onCreate(SQLiteDatabase db) {
		Map columns = new HashMap();
		columns.put("_id", "INTEGER PRIMARY KEY");
		columns.put("tpl_id", "INT");
		columns.put("alarm_time", "LONG");
		columns.put("pre_time", "LONG");
		createTable(db, columns);
	}

	/**
	 * Returns true when at least one row has this tpl_id. The finally block closes the cursor even
	 * if getCount throws.
	 */
	private boolean hasTemplate(int templateId) {
		Cursor cursor = null;
		boolean result = false;
		try {
			cursor = query3(ALL_COLUMNS,
					"tpl_id=?",
					new String[] { stringOrNull(templateId) });
			int count = cursor.getCount();
			if (count > 0) {
				result = true;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	@Override
	public final TimeRange getByIndex(int index) {
		List list = queryList(
				ALL_COLUMNS,
				"tpl_id=?",
				new String[] { Integer.toString(index) },
				"_id ASC"
				);
		return list.size() > 0 ? (TimeRange) list.get(0) : null;
	}

	@Override
	protected final Object mapRow(Cursor cursor) {
		TimeRange timeRange = new TimeRange();
		timeRange.setTemplateId(cursor.getInt(cursor.getColumnIndex("tpl_id")));
		// Read as a long, so an alarm_time stored beyond the int range comes back
		// intact.
		timeRange.setAlarmTime(cursor.getLong(cursor.getColumnIndex("alarm_time")));
		// The lead time is read back with getInt.
		timeRange.setPreTime(cursor.getInt(cursor.getColumnIndex("pre_time")));
		return timeRange;
	}

	@Override
	public final boolean add(TimeRange from) {
		boolean result = false;
		if (from != null) {
            // Replace any existing entry for the same template
            if (hasTemplate(from.getTemplateId())) {
                // The delete removes every row with this tpl_id, so after a successful insert this
                // template has exactly one row.
                SQLiteDatabase db = getDatabase();
                db.delete(getTableName(),
                        "tpl_id=?",
                        new String[] { stringOrNull(from.getTemplateId()) });
            }

            ContentValues values = new ContentValues();
            values.put("alarm_time", from.getAlarmTime());
            values.put("pre_time", from.getPreTime());
            values.put("tpl_id", from.getTemplateId());

            // Success means insert2 returned an id above 0. The new id is not stored on the
            // TimeRange.
            long id = insert2(getDatabase(), values);
            if (id > 0) {
                result = true;
            }
        }
		return result;
	}

	public UserFavSettingsTable(Context context) {
		super("user_fav_settings", context, ZdclockDatabase.getInstance());
        addMigration(ReCreateTablePatcher.class);
	}
}
