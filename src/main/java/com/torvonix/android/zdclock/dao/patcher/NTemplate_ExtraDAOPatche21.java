/*
 * Upgrade step for NTemplate_Extra declaring version 21; execute passes the database to the DAO's
 * onCreate and ignores the Context argument.
 */
package com.torvonix.android.zdclock.dao.patcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.base.IPatcher;
import com.torvonix.android.zdclock.model.NTemplate_Extra;

public class NTemplate_ExtraDAOPatche21 implements IPatcher<NTemplate_Extra> {

	@Override
	public void execute(BaseDAO<NTemplate_Extra> dao, SQLiteDatabase db,
			Context ctx) {
		dao.onCreate(db);
	}

	@Override
	public int getSupportMaxVersion() {
		return 21;
	}

}
