/*
 * Migration for database version 7 that adds two text columns, for a ring tone path and a ring
 * tone name, through the DAO.
 */
package com.torvonix.android.zdclock.database.patch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.BaseDao;
import com.torvonix.android.zdclock.dao.Migration;

import java.util.HashMap;
import java.util.Map;

public class DbUpgradeTo7 implements Migration {

	@Override
	public final int getVersion() {
		return 7;
	}

	@Override
	public final void upgrade(BaseDao dao, SQLiteDatabase db, Context ctx) {
		// HashMap keeps no fixed order, so the two columns may be added in either order.
		Map<String, String> columns = new HashMap<String, String>();
		columns.put("ring_tone_path", "TEXT");
		columns.put("ring_tone_name", "TEXT");

		dao.addColumns(db, columns);
	}
}
