/*
 * Template upgrade step declaring version 22; execute delegates entirely to the DAO's onCreate on
 * the supplied database.
 */
package com.torvonix.android.zdclock.dao.patcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.base.IPatcher;
import com.torvonix.android.zdclock.model.Template;

public class TemplateDAOPatcher22 implements IPatcher<Template> {

	@Override
	public void execute(BaseDAO<Template> dao, SQLiteDatabase db, Context ctx) {
		dao.onCreate(db);
	}

	@Override
	public int getSupportMaxVersion() {
		return 22;
	}

}
