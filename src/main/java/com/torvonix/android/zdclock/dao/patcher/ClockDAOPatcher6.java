/*
 * Adds five columns to the clock table, then fills them in three updates. First, every row gets
 * volume 80, is_cresc false, duration 60000 and the silent-ring flag from ConfigManager. Second,
 * rows with template_type 18 move to 21. Third, rows with template_type 19 get a twelve-entry loop
 * gap list and loop_type 0.
 */
package com.torvonix.android.zdclock.dao.patcher;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.base.IPatcher;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.model.Clock;

import java.util.HashMap;
import java.util.Map;

public class ClockDAOPatcher6 implements IPatcher<Clock> {
	@Override
	public void execute(BaseDAO<Clock> oThis,
			SQLiteDatabase db, Context ctx) {
        Map<String, String> ms = new HashMap<String, String>();
		ms.put("is_cresc", "INT");
		ms.put("duration", "LONG");
		ms.put("is_silent_ring", "INT");
		ms.put("volume_value", "INT");
		ms.put("title", "TEXT");
		
		oThis.addColumns(db, ms);
		// SQLite stores the boolean values as 0 or 1 in the INT columns.
		ContentValues cv = new ContentValues();
		cv.put("volume_value", 80);
		cv.put("is_cresc", false);
		cv.put("duration",
				60000L);
		cv.put("is_silent_ring",
				ConfigManager.getInstance(ctx)
						.isStillRingWhenSilent(ctx));
		// A null where clause updates every row, including rows that already held values.
		db.update(oThis.getTableName(), cv, null, null);

		// A fresh ContentValues is built for each filtered update, so the columns set above are
		// not written again.
		cv = new ContentValues();
		cv.put("template_type",
				21);
		db.update(oThis.getTableName(), cv,
				"template_type=?",
				new String[] { Integer
						.toString(18) });

		cv = new ContentValues();
		cv.put("loop_gap_value", "0,1,2,3,4,5,6,7,8,9,10,11");
		cv.put("loop_type",
				0);
		db.update(oThis.getTableName(), cv,
				"template_type=?",
				new String[] { Integer
						.toString(19) });
	}

	@Override
	public int getSupportMaxVersion() {
		return 6;
	}
}
