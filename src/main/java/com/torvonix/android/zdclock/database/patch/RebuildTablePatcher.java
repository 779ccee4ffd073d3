/*
 * Version 5 migration that reruns the DAO's onCreate on the given database, repeating its table
 * setup during the upgrade.
 */
package com.torvonix.android.zdclock.database.patch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.BaseDao;
import com.torvonix.android.zdclock.dao.Migration;

public class RebuildTablePatcher implements Migration {
	@Override
	public final int getVersion() {
		return 5;
	}

	@Override
	public final void apply(BaseDao dao, SQLiteDatabase db, Context context) {
		dao.onCreate(db);
	}
}
