package com.torvonix.android.zdclock.dao.patcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.base.IPatcher;
import com.torvonix.android.zdclock.model.TorvoNixAD;

public class TorvoNixADDAOPatcher28 implements IPatcher<TorvoNixAD> {

    @Override
    public int getSupportMaxVersion() {
        return 28;
    }

    @Override
    public void execute(BaseDAO<TorvoNixAD> dao, SQLiteDatabase db, Context ctx) {
        // Creates the TorvoNixAD table through the DAO's own create logic when upgrading across
        // version 28.
        dao.onCreate(db);
    }

}
