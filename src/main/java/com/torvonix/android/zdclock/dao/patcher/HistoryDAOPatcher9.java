/*
 * Adds three columns to the history table: loop_size as INT, and on_time and clock_create_time as
 * LONG.
 */
package com.torvonix.android.zdclock.dao.patcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.base.IPatcher;
import com.torvonix.android.zdclock.model.HistoryClock;

import java.util.HashMap;
import java.util.Map;

public class HistoryDAOPatcher9 implements IPatcher<HistoryClock> {
	@Override
	public void execute(BaseDAO<HistoryClock> oThis,
			SQLiteDatabase db, Context ctx) {
        Map<String, String> ms = new HashMap<String, String>();
		ms.put("loop_size", "INT");
		ms.put("on_time", "LONG");
        ms.put("clock_create_time", "LONG");
        
		// All three go in one addColumns call with no try, so a failure surfaces from execute.
		oThis.addColumns(db, ms);
	}

	@Override
	public int getSupportMaxVersion() {
		return 9;
	}
}
