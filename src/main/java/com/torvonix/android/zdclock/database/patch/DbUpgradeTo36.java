/*
 * Migration for database version 36 that adds template rows: the default alarm template first,
 * then alarm templates, then vibrate templates.
 */
package com.torvonix.android.zdclock.database.patch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.BaseDao;
import com.torvonix.android.zdclock.dao.Migration;
import com.torvonix.android.zdclock.dao2.MediaSettingsDao;

public class DbUpgradeTo36 implements Migration {

	@Override
	public final int getVersion() {
		return 36;
	}

	@Override
	public final void upgrade(BaseDao dao, SQLiteDatabase db, Context ctx) {
		// The DAO passed in must be a MediaSettingsDao, or the cast fails.
		MediaSettingsDao dao2 = (MediaSettingsDao) dao;
		dao2.insertDefaultAlarmTemplate(db);
		dao2.insertAlarmTemplates(db);
		dao2.insertVibrateTemplates(db);
	}
}
