/*
 * Stores share links in a six-column table and turns query rows back into ShareLink objects.
 * onCreate builds the schema through the inherited createTable, and mapRow overrides the base row
 * mapper to fill one ShareLink per row.
 */
package com.torvonix.android.zdclock.dao2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.database.ConfigDao;
import com.torvonix.android.zdclock.dao.BaseDao;
import com.torvonix.android.zdclock.model.ShareLink;

import java.util.HashMap;
import java.util.Map;

public class WebLinkDao extends BaseDao implements ConfigDao {
	
	protected WebLinkDao() {
		super(null, null, null);
	}

	@Override
	protected final Object mapRow(Cursor cursor) {
		ShareLink link = new ShareLink();

		// Each column is looked up by name and read only when getColumnIndex returns 0 or more. A
		// query that selects only title and link_url therefore still yields a ShareLink, and its
		// other fields keep their defaults.
		int index = cursor.getColumnIndex("_id");
		if(index>=0){
			// The _id primary key is stored as the link's timestamp.
			link.setTimestamp(cursor.getLong(index));
		}
		index = cursor.getColumnIndex("title");
		if(index>=0){	
			link.setTitle(cursor.getString(index));
		}
		index = cursor.getColumnIndex("link_url");
		if(index>=0){
			link.setLinkUrl(cursor.getString(index));
		}
		index = cursor.getColumnIndex("type");
		if(index>=0){
			link.setType(cursor.getInt(index));
		}
		index = cursor.getColumnIndex("thumb_url");
		if(index>=0){
			link.setThumbUrl(cursor.getString(index));
		}
		index = cursor.getColumnIndex("size");
		if(index>=0){
			link.setSize(cursor.getLong(index));
		}
		return link;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// A HashMap keeps no insertion order, so the map itself gives createTable no fixed column
		// order.
		Map<String, String> defColumns = new HashMap<String, String>();
		defColumns.put("_id", "INTEGER PRIMARY KEY");
		defColumns.put("title", "TEXT");
		defColumns.put("link_url", "TEXT");
		defColumns.put("thumb_url", "TEXT");
		defColumns.put("type", "INT");
		defColumns.put("size", "LONG");
		
		createTable(db, defColumns);
	}
}
