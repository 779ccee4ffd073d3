/*
 * Version 32 migration that adds an icon_url TEXT column to the DAO's table.
 */
package com.torvonix.android.zdclock.database.patch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.BaseDao;
import com.torvonix.android.zdclock.dao.Migration;

import java.util.HashMap;
import java.util.Map;

public class IconUrlColumnPatcher implements Migration {
	@Override
	public final int getVersion() {
		return 32;
	}

	@Override
	public final void apply(BaseDao dao, SQLiteDatabase db, Context context) {
		Map<String, String> defColumns = new HashMap<String, String>();
		defColumns.put("icon_url", "TEXT");
		// Exceptions from addColumns are not caught, so a failure propagates to the caller of
		// apply.
		dao.addColumns(db, defColumns);
	}
}
