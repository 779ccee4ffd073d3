/*
 * Rewrites the title column of every clock row with a default title that TitlePacherUtils builds
 * from the clock and its tid, one update per row matched by _id.
 */
package com.torvonix.android.zdclock.dao.patcher;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.base.IPatcher;
import com.torvonix.android.zdclock.model.Clock;

import java.util.List;

public class ClockDAOPatcher18 implements IPatcher<Clock> {
	@Override
	public void execute(BaseDAO<Clock> oThis,
			SQLiteDatabase db, Context ctx) {
		// A null result from findAll skips the loop, so nothing is written.
		List<Clock> cs = oThis.findAll(db, null);
		if (cs != null) {
			for (Clock clock : cs) {
				ContentValues cv = new ContentValues();
                cv.put("title", TitlePacherUtils.getDefaultTitle(ctx, db, clock, clock.getTid()));
                db.update(oThis.getTableName(), cv, "_id=?",
						new String[] { Long.toString(clock.getId()) });
			}
		}
	}

	@Override
	public int getSupportMaxVersion() {
		return 18;
	}
}
