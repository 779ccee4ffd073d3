/*
 * Version 30 migration that sets ring tones through the static ClockDao.updateRingTone, using
 * sound info from SoundResources; the DAO argument is not used.
 */
package com.torvonix.android.zdclock.database.patch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.BaseDao;
import com.torvonix.android.zdclock.dao.Migration;
import com.torvonix.android.zdclock.database.table.ClockDao;
import com.torvonix.android.zdclock.util.SoundResources;

public class DefaultRingPatcher implements Migration {
	@Override
	public final int getVersion() {
		return 30;
	}

	@Override
	public final void apply(BaseDao dao, SQLiteDatabase db, Context context) {
		// The array needs at least two elements: element 1 goes to both of the first two arguments
		// and element 0 to the third.
		String[] defaultRing = SoundResources.getAlarmSoundInfo(context);
		ClockDao.updateRingTone(db, defaultRing[1], defaultRing[1], defaultRing[0]);
	}
}
