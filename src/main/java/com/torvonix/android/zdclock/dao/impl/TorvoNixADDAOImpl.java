/*
 * Maps ad rows between the torvonix_ad SQLite table and TorvoNixAD objects. onCreate defines six
 * columns, getContentValues turns an object into column values for inserts and updates, and
 * findByCursor builds an object back from a query row. The constructor registers
 * TorvoNixADDAOPatcher28 with the base DAO.
 */
package com.torvonix.android.zdclock.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.AppDatabaseConfig;
import com.torvonix.android.zdclock.dao.IZDworksADDAO;
import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.patcher.TorvoNixADDAOPatcher28;
import com.torvonix.android.zdclock.model.TorvoNixAD;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DAO for the torvonix_ad table; rows are grouped by the type column, which findByType, findList
 * and deleteByType filter on.
 */
public class TorvoNixADDAOImpl extends BaseDAO<TorvoNixAD> implements IZDworksADDAO {

	public TorvoNixADDAOImpl(Context ctx) {
		super("torvonix_ad", ctx, AppDatabaseConfig.getInstance());
		registerPatcher(TorvoNixADDAOPatcher28.class);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		Map<String, String> ms = new HashMap<String, String>();
		// In SQLite an INTEGER PRIMARY KEY column is the rowid, so an insert that leaves _id out
		// is given a new id.
		ms.put("_id", "INTEGER PRIMARY KEY");
		ms.put("title", "TEXT");
		ms.put("link_url", "TEXT");
		ms.put("thumb_url", "TEXT");
		ms.put("type", "INT");
		ms.put("size", "LONG");
		createTable(db, ms);
	}
	
	@Override
	protected TorvoNixAD findByCursor(Cursor cursor, int position) {
		TorvoNixAD ad = new TorvoNixAD();
		int index = cursor.getColumnIndex("_id");
		if (index > -1) {
			ad.setId(cursor.getLong(index));
		}
		index = cursor.getColumnIndex("title");
		if (index > -1) {
			ad.setTitle(cursor.getString(index));
		}
		index = cursor.getColumnIndex("link_url");
		if (index > -1) {
			ad.setLinkUrl(cursor.getString(index));
		}
		index = cursor.getColumnIndex("type");
		if (index > -1) {
			ad.setType(cursor.getInt(index));
		}
		index = cursor.getColumnIndex("thumb_url");
		if (index > -1) {
			ad.setThumbUrl(cursor.getString(index));
		}
		index = cursor.getColumnIndex("size");
		if (index > -1) {
			ad.setSize(cursor.getLong(index));
		}
		return ad;
	}
	
	/**
	 * _id is left out, so an update never rewrites the key and an insert lets SQLite pick it.
	 */
	private ContentValues getContentValues(TorvoNixAD ad) {
		ContentValues cv = new ContentValues();
		cv.put("title", ad.getTitle());
		cv.put("link_url", ad.getLinkUrl());
		cv.put("thumb_url", ad.getThumbUrl());
		cv.put("type", ad.getType());
		cv.put("size", ad.getSize());
		return cv;
	}
	
	@Override
	public boolean save(TorvoNixAD ad) {
		ContentValues cv = getContentValues(ad);
		long id = save(cv);
		if (id > 0) {
			ad.setId(id);
			return true;
		}
		return false;
	}
	
	@Override
	public void save(List<TorvoNixAD> ds, int type) {
		if (ds != null) {
			for (TorvoNixAD d : ds) {
				d.setType(type);
				save(d);
			}
		}
	}

	@Override
	public boolean update(TorvoNixAD ad) {
		ContentValues cv = getContentValues(ad);
		// Rows are matched by _id, so this is true only when exactly one row changed.
		int affect = getDatabase().update(getTableName(), cv, "_id=?", new String[] {asString(ad.getId())});
		return 1 == affect;
	}
	
	@Override
	public TorvoNixAD findByType(int type) {
		return find(ALL_COLS, "type=?", new String[] {asString(type)});
	}
	
	@Override
	public void deleteByType(int type) {
		getDatabase().delete(getTableName(), "type=?", new String[] {asString(type)});
	}
	
	@Override
	public List<TorvoNixAD> findList(int type) {
		return findList(ALL_COLS, "type=?", new String[] {asString(type)}, null);
	}

}
