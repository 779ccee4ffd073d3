/*
 * Version 14 migration that calls UsrDataTable.populateDefaults on the given database. Any other
 * DAO type makes the cast throw.
 */
package com.torvonix.android.zdclock.database.patch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.BaseDao;
import com.torvonix.android.zdclock.dao.Migration;
import com.torvonix.android.zdclock.dao2.UsrDataTable;

public class SchemaRebuildPatcher implements Migration {
	@Override
	public final int getVersion() {
		return 14;
	}
	
	@Override
	public final void apply(BaseDao dao, SQLiteDatabase db, Context context) {
		UsrDataTable dao2 = (UsrDataTable) dao;
		dao2.populateDefaults(db);
	}
}
