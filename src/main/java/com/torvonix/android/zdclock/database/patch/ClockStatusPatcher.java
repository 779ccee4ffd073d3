/*
 * Version 33 migration that adds the clock_uid, update_time and status columns and then calls
 * ClockDao.resetAll on the same database.
 */
package com.torvonix.android.zdclock.database.patch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torvonix.android.zdclock.dao.BaseDao;
import com.torvonix.android.zdclock.dao.Migration;
import com.torvonix.android.zdclock.database.table.ClockDao;

import java.util.HashMap;
import java.util.Map;

public class ClockStatusPatcher implements Migration {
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
		dao.addColumns(db, defColumns);
		// The columns are added first, so they exist when resetAll runs. Only the reset is
		// wrapped: its exception is logged under ClockDAOPatcher33 and swallowed, while an
		// addColumns failure still propagates.
		ClockDao dao2 = (ClockDao) dao;
		try {
			dao2.resetAll(db);
		} catch (Exception e) {
			Log.e("ClockDAOPatcher33", e.toString());
		}
	}
}
