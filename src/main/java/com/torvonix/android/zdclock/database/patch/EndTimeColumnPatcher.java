/*
 * Version 24 migration that adds end-time, delay-count, lunar end-time and style columns to the
 * DAO's table. It then calls createTable on the DAO as an IClockDao.
 */
package com.torvonix.android.zdclock.database.patch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.database.IClockDao;
import com.torvonix.android.zdclock.dao.BaseDao;
import com.torvonix.android.zdclock.dao.Migration;

import java.util.HashMap;
import java.util.Map;

public class EndTimeColumnPatcher implements Migration {
	@Override
	public final int getVersion() {
		return 24;
	}

	@Override
	public final void apply(BaseDao dao, SQLiteDatabase db, Context context) {
		Map<String, String> defColumns = new HashMap<String, String>();
		defColumns.put("end_time", "LONG");
		// The type text for max_delay_count carries a default of 5 along with INT.
		defColumns.put("max_delay_count", "INT default 5");
		defColumns.put("end_time_lunar", "TEXT");
		defColumns.put("alarm_style", "INT");
		// createTable runs after the columns are added. The DAO must implement IClockDao, or the
		// cast throws ClassCastException.
		dao.addColumns(db, defColumns);
		((IClockDao) dao).createTable(db);
	}
}
