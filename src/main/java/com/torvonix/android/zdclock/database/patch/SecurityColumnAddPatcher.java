/*
 * Version 26 migration that adds a security INT column to the DAO's table. Failures from
 * addColumns propagate to the caller.
 */
package com.torvonix.android.zdclock.database.patch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.BaseDao;
import com.torvonix.android.zdclock.dao.Migration;

import java.util.HashMap;
import java.util.Map;

public class SecurityColumnAddPatcher implements Migration {
	@Override
	public final int getVersion() {
		return 26;
	}

	@Override
	public final void apply(BaseDao dao, SQLiteDatabase db, Context context) {
		Map<String, String> defColumns = new HashMap<String, String>();
		defColumns.put("security", "INT");
		dao.addColumns(db, defColumns);
	}
}
