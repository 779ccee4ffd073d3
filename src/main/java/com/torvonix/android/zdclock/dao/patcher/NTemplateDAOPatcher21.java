/*
 * NTemplate upgrade step declaring version 21; execute only runs the DAO's onCreate on the
 * supplied database and leaves the Context unused.
 */
package com.torvonix.android.zdclock.dao.patcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.base.IPatcher;
import com.torvonix.android.zdclock.model.NTemplate;

public class NTemplateDAOPatcher21 implements IPatcher<NTemplate> {

	@Override
	public void execute(BaseDAO<NTemplate> dao, SQLiteDatabase db, Context ctx) {
		dao.onCreate(db);
	}

	@Override
	public int getSupportMaxVersion() {
		return 21;
	}

}
