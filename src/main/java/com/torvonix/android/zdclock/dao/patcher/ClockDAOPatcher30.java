/*
 * Points clock ringtones at the default ringtone that DefaultRingtoneUtils finds, through
 * ClockDAOImpl.updateRingtonePath on the open database.
 */
package com.torvonix.android.zdclock.dao.patcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.base.IPatcher;
import com.torvonix.android.zdclock.dao.impl.ClockDAOImpl;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.util.DefaultRingtoneUtils;

public class ClockDAOPatcher30 implements IPatcher<Clock> {

	@Override
	public int getSupportMaxVersion() {
		return 30;
	}

	@Override
	public void execute(BaseDAO<Clock> oThis, SQLiteDatabase db, Context ctx) {
		ClockDAOImpl clockDao = (ClockDAOImpl) oThis;
		// The array is read by position. Element 1 fills the first two arguments and element 0 the
		// last, so it needs at least two entries.
		String[] realPath = DefaultRingtoneUtils.getDefaultRingtone(ctx);
		clockDao.updateRingtonePath(db, realPath[1], realPath[1],
				realPath[0]);
	}

}
