/*
 * Adds clock_uid, update_time and status columns to the history table. They are the same three
 * columns ClockDAOPatcher33 adds to clocks, but without its default-value step.
 */
package com.torvonix.android.zdclock.dao.patcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.base.IPatcher;
import com.torvonix.android.zdclock.model.HistoryClock;

import java.util.HashMap;
import java.util.Map;

public class HistoryDAOPatcher33 implements IPatcher<HistoryClock> {

	@Override
	public int getSupportMaxVersion() {
		return 33;
	}

	@Override
	public void execute(BaseDAO<HistoryClock> oThis, SQLiteDatabase db,
			Context ctx) {
		Map<String, String> ms = new HashMap<String, String>();
		ms.put("clock_uid", "TEXT");
		// update_time is LONG and status INT, as in the clock table.
		ms.put("update_time", "LONG");
		ms.put("status", "INT");
		oThis.addColumns(db, ms);
	}

}
