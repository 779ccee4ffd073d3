/*
 * Version 9 migration that adds a loop_size INT column and two LONG columns, on_time and
 * clock_create_time.
 */
package com.torvonix.android.zdclock.database.patch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.BaseDao;
import com.torvonix.android.zdclock.dao.Migration;

import java.util.HashMap;
import java.util.Map;

public class LoopColumnsPatcher implements Migration {
	@Override
	public final int getVersion() {
		return 9;
	}

	@Override
	public final void apply(BaseDao dao, SQLiteDatabase db, Context context) {
		Map<String, String> defColumns = new HashMap<String, String>();
		defColumns.put("loop_size", "INT");
		defColumns.put("on_time", "LONG");
		defColumns.put("clock_create_time", "LONG");
		// addColumns is not wrapped, so any failure propagates to the caller of apply.
		dao.addColumns(db, defColumns);
	}
}
