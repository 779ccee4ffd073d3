/*
 * Version 25 migration whose only action is UsrDataTable.insertTypeValues with 26. The DAO passed
 * in must be a UsrDataTable.
 */
package com.torvonix.android.zdclock.database.patch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.BaseDao;
import com.torvonix.android.zdclock.dao.Migration;
import com.torvonix.android.zdclock.dao2.UsrDataTable;

public class SecondaryTablePatcher implements Migration {
	@Override
	public final int getVersion() {
		return 25;
	}

	@Override
	public final void apply(BaseDao dao, SQLiteDatabase db, Context context) {
		UsrDataTable dao2 = (UsrDataTable) dao;
		dao2.insertTypeValues(db, 26);
	}
}
