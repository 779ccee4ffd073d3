/*
 * Version 33 migration that adds the clock_uid, update_time and status columns to the DAO's table
 * through addColumns.
 */
package com.torvonix.android.zdclock.database.patch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.BaseDao;
import com.torvonix.android.zdclock.dao.Migration;

import java.util.HashMap;
import java.util.Map;

public class ClockStatusColumnPatcher implements Migration {
	@Override
	public final int getVersion() {
		return 33;
	}

	@Override
	public final void apply(BaseDao dao, SQLiteDatabase db, Context context) {
		Map<String, String> defColumns = new HashMap<String, String>();
		defColumns.put("clock_uid", "TEXT");
		defColumns.put("update_time", "LONG");
		defColumns.put("status", "INT");
		// Exceptions from addColumns are not caught here, so a failure propagates to whatever runs
		// the migration.
		dao.addColumns(db, defColumns);
	}
}
