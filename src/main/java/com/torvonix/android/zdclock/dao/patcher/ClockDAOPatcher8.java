/*
 * Adds a TEXT ring_tone_name column to the clock table through the base DAO, with no data
 * migration.
 */
package com.torvonix.android.zdclock.dao.patcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.base.IPatcher;
import com.torvonix.android.zdclock.model.Clock;

import java.util.HashMap;
import java.util.Map;

public class ClockDAOPatcher8 implements IPatcher<Clock> {
	@Override
	public void execute(BaseDAO<Clock> oThis,
			SQLiteDatabase db, Context ctx) {
        Map<String, String> ms = new HashMap<String, String>();
		ms.put("ring_tone_name",
				"TEXT");
		// Unlike patchers 4 and 34, this call has no try, so an addColumns failure leaves execute
		// with an exception.
		oThis.addColumns(db, ms);
	}

	@Override
	public int getSupportMaxVersion() {
		return 8;
	}
}
