/*
 * UsrData upgrade step declaring version 14 that casts the generic DAO to UsrDataDAOImpl and calls
 * addDefaultData on the supplied database; a DAO of any other class fails the cast.
 */
package com.torvonix.android.zdclock.dao.patcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.base.IPatcher;
import com.torvonix.android.zdclock.dao.impl.UsrDataDAOImpl;
import com.torvonix.android.zdclock.model.UsrData;

/**
 * 增添修改自定义类别
 */
public class UsrDataDAOPatcher14 implements IPatcher<UsrData> {

	@Override
	public void execute(BaseDAO<UsrData> dao, SQLiteDatabase db, Context ctx) {
		UsrDataDAOImpl impl = (UsrDataDAOImpl) dao;
		impl.addDefaultData(db);
	}

	@Override
	public int getSupportMaxVersion() {
		return 14;
	}

}
