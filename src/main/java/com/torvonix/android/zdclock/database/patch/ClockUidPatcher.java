/*
 * Version 35 migration on UsrDataTable that first calls removeObsolete and then insertTypeValues
 * with 28, in that order.
 */
package com.torvonix.android.zdclock.database.patch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.BaseDao;
import com.torvonix.android.zdclock.dao.Migration;
import com.torvonix.android.zdclock.dao2.UsrDataTable;

public class ClockUidPatcher implements Migration {
	@Override
	public final int getVersion() {
		return 35;
	}

	@Override
	public final void apply(BaseDao dao, SQLiteDatabase db, Context context) {
		UsrDataTable dao2 = (UsrDataTable) dao;
		dao2.removeObsolete(db);
		dao2.insertTypeValues(db, 28);
	}
}
