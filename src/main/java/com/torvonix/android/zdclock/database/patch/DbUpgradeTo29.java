/*
 * Migration for database version 29: reruns the given DAO's onCreate on the open database, with no
 * other change.
 */
package com.torvonix.android.zdclock.database.patch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.BaseDao;
import com.torvonix.android.zdclock.dao.Migration;

public class DbUpgradeTo29 implements Migration {

	@Override
	public final int getVersion() {
		return 29;
	}

	@Override
	public final void upgrade(BaseDao dao, SQLiteDatabase db, Context ctx) {
		dao.onCreate(db);
	}
}
