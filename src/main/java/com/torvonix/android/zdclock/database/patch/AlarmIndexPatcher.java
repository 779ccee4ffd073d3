/*
 * Version 31 migration that adds a notification template through MediaSettingsDao. The cast in
 * apply throws ClassCastException for any other DAO.
 */
package com.torvonix.android.zdclock.database.patch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.BaseDao;
import com.torvonix.android.zdclock.dao.Migration;
import com.torvonix.android.zdclock.dao2.MediaSettingsDao;

public class AlarmIndexPatcher implements Migration {
	@Override
	public final int getVersion() {
		return 31;
	}

	@Override
	public final void apply(BaseDao dao, SQLiteDatabase db, Context context) {
		MediaSettingsDao dao2 = (MediaSettingsDao) dao;
		dao2.insertNotificationTemplate(db);
	}
}
