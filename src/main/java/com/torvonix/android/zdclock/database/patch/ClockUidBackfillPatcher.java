/*
 * Version 35 migration that copies the content of each type 6 entry into the clock_uid column of
 * the clock table. It then deletes all type 6 entries from the DAO's table.
 */
package com.torvonix.android.zdclock.database.patch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.BaseDao;
import com.torvonix.android.zdclock.dao.Migration;
import com.torvonix.android.zdclock.model.ClockEntry;

import java.util.List;

public class ClockUidBackfillPatcher implements Migration {
	@Override
	public final int getVersion() {
		return 35;
	}

	@Override
	public final void apply(BaseDao dao, SQLiteDatabase db, Context context) {
		Cursor c = db.query(dao.getTableName(), BaseDao.ALL_COLUMNS, null, null, null, null, null);
		List<ClockEntry> alarms = dao.readAll(c);
		for (ClockEntry e : alarms) {
			// For a type 6 entry with timestamp 42, the clock row with _id 42 gets that entry's
			// content as its clock_uid. Entries of other types are left alone.
			if (e.getType() == 6) {
				ContentValues values = new ContentValues();
				values.put("clock_uid", e.getContent());
				db.update("clock", values, "_id=?",
						new String[]{Long.toString(e.getTimestamp())});
			}
		}
		// The delete runs after the loop because the loop reads these rows; deleting first would
		// leave nothing to copy.
		db.delete(dao.getTableName(), "type=?",
				new String[]{Integer.toString(6)});
	}
}
