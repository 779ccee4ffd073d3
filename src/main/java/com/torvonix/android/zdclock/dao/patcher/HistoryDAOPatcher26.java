/*
 * Adds an INT security column to the history table, matching the column ClockDAOPatcher25 adds to
 * clocks.
 */
package com.torvonix.android.zdclock.dao.patcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.base.IPatcher;
import com.torvonix.android.zdclock.model.HistoryClock;

import java.util.HashMap;
import java.util.Map;

public class HistoryDAOPatcher26 implements IPatcher<HistoryClock> {

	@Override
	public int getSupportMaxVersion() {
		return 26;
	}
	
	@Override
	public void execute(BaseDAO<HistoryClock> oThis, SQLiteDatabase db,
			Context ctx) {
		Map<String, String> ms = new HashMap<String, String>();
		ms.put("security", "INT");
		// Nothing is caught, so a failed addColumns ends execute with its exception.
		oThis.addColumns(db, ms);
	}

}
