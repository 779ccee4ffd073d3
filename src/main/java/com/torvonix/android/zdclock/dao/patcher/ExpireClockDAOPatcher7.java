/*
 * Runs the expire-clock DAO's own onCreate on the database being upgraded, so the table gets
 * whatever schema onCreate defines.
 */
package com.torvonix.android.zdclock.dao.patcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.base.IPatcher;
import com.torvonix.android.zdclock.model.ExpireClock;

public class ExpireClockDAOPatcher7 implements
		IPatcher<ExpireClock> {
	@Override
	public void execute(BaseDAO<ExpireClock> oThis,
			SQLiteDatabase db, Context ctx) {
		oThis.onCreate(db);
	}

	@Override
	public int getSupportMaxVersion() {
		return 7;
	}
}
