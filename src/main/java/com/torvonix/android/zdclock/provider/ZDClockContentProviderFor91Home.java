/*
 * Read-only provider under the "zdclock_for_91home" authority that returns the next-alarm cursor,
 * but only to callers whose uid owns a package in allowedPackages. delete, insert and update
 * change nothing and return 0 or null, and getType returns null.
 */
package com.torvonix.android.zdclock.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;

import com.torvonix.android.zdclock.dao.DAOFactory;
import com.torvonix.android.zdclock.dao.IClockDAO;

import java.util.ArrayList;
import java.util.List;

/**
 * 定义注释：仅供列表中的程序查询下一个闹钟的提供程序
 */
public class ZDClockContentProviderFor91Home extends ContentProvider {
	private static final UriMatcher uriMatcher;

	/**
	 * Package names permitted to query, filled once in the static block with a single entry.
	 */
	public static final List<String> allowedPackages = new ArrayList<String>();

	static {
		allowedPackages.add("com.nd.android.pandahome2");

		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("zdclock_for_91home", "clock/next_alarm", 10000);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	private boolean isCallerAllowed() {
		// True if any package sharing the calling uid is in allowedPackages; a uid with no
		// packages is refused.
		String[] callingPackages = getContext().getPackageManager().getPackagesForUid(Binder.getCallingUid());
		if (callingPackages == null) {
			return false;
		}
		for (String callingPackage : callingPackages) {
			if (allowedPackages.contains(callingPackage)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;

		if (isCallerAllowed()) {
			int match = uriMatcher.match(uri);
			if (match >= 0) {
				IClockDAO dao = DAOFactory.getClockDAO(getContext());
				if (match == 10000) {
					// Passes false to findNextAlarmClockCursor; a disallowed caller or any other
					// URI gets a null cursor rather than an exception.
					cursor = dao.findNextAlarmClockCursor(false);
				}
			}
		}

		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

}
