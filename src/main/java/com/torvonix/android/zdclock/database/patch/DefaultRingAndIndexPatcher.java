/*
 * Version 30 migration that inserts the reminder and default templates through MediaSettingsDao.
 * It then sets ring tones with the static updateRingTone.
 */
package com.torvonix.android.zdclock.database.patch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.BaseDao;
import com.torvonix.android.zdclock.dao.Migration;
import com.torvonix.android.zdclock.dao2.MediaSettingsDao;
import com.torvonix.android.zdclock.util.SoundResources;

public class DefaultRingAndIndexPatcher implements Migration {
	@Override
	public final int getVersion() {
		return 30;
	}

	@Override
	public final void apply(BaseDao dao, SQLiteDatabase db, Context context) {
		MediaSettingsDao dao2 = (MediaSettingsDao) dao;
		dao2.insertReminderTemplate(db);
		dao2.insertDefaultTemplate(db);

		// getAlarmSoundInfo must return at least two elements. Element 1 fills the first two
		// arguments of updateRingTone and element 0 fills the third.
		String[] defaultRing = SoundResources.getAlarmSoundInfo(context);
		MediaSettingsDao.updateRingTone(db, defaultRing[1], defaultRing[1], defaultRing[0]);
	}
}
