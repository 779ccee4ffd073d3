/*
 * Version 18 migration that rewrites the title of each alarm clock row. The new title is a label
 * that ClockLabelResolver computes from the clock and its template id.
 */
package com.torvonix.android.zdclock.database.patch;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.BaseDao;
import com.torvonix.android.zdclock.dao.Migration;
import com.torvonix.android.zdclock.model.AlarmClock;

import java.util.List;

public class ClockTitlePatcher implements Migration {
	@Override
	public final int getVersion() {
		return 18;
	}

	@Override
	public final void apply(BaseDao dao, SQLiteDatabase db, Context context) {
		List<AlarmClock> clocks = dao.readAll(db);
		// A null result from readAll skips the loop, and an empty list runs no updates, so in both
		// cases no row is touched.
		if (clocks != null) {
			for (AlarmClock clock : clocks) {

				ContentValues values = new ContentValues();
				values.put("title",
						ClockLabelResolver.resolveLabel(context, db, clock, clock.getTemplateId()));

				// Each row is matched by _id, taken from the clock's getId, so one update runs per
				// clock.
				db.update(dao.getTableName(), values, "_id=?",
						new String[]{Long.toString(clock.getId())});
			}
		}
	}
}
