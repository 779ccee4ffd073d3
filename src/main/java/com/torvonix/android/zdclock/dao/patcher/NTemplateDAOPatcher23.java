/*
 * NTemplate upgrade step whose execute runs the DAO's onCreate on the supplied database, the same
 * work that NTemplateDAOPatcher21 does.
 */
package com.torvonix.android.zdclock.dao.patcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.base.IPatcher;
import com.torvonix.android.zdclock.model.NTemplate;

public class NTemplateDAOPatcher23 implements IPatcher<NTemplate> {

	@Override
	public void execute(BaseDAO<NTemplate> dao, SQLiteDatabase db, Context ctx) {
		dao.onCreate(db);
	}

	@Override
	public int getSupportMaxVersion() {
		// Declares version 21, the same value that NTemplateDAOPatcher21 returns.
		return 21;
	}

}
