/*
 * Adds an INT is_create_history column to the clock table and hands any failure to Logger instead
 * of throwing.
 */
package com.torvonix.android.zdclock.dao.patcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.base.IPatcher;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class ClockDAOPatcher4 implements IPatcher<Clock> {
	@Override
	public void execute(BaseDAO<Clock> oThis,
			SQLiteDatabase db, Context ctx) {
        Map<String, String> ms = new HashMap<String, String>();
        ms.put("is_create_history", "INT");

        // With the exception caught, execute returns normally even when the column was not added,
        // so later patches still run on an unchanged table.
        try {
            oThis.addColumns(db, ms);
        } catch (Exception e) {
            Logger.e(e);
        }
	}

	@Override
	public int getSupportMaxVersion() {
		return 4;
	}
}
