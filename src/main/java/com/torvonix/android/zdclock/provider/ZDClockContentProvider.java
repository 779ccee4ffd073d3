/*
 * Exposes clock data to other apps under the "zdclock" authority: query returns cursors of clocks,
 * insert creates a one-off alarm from URI parameters, and update toggles either one clock's or the
 * strike feature's enabled state. Every entry point except getType and onCreate first calls
 * checkCallerSignature, which throws SecurityException unless the caller's signing certificate and
 * shared permission protection levels match this package. Path codes from uriMatcher drive the
 * dispatch. The work goes through LogicFactory and DAOFactory objects fetched on each call, so the
 * provider keeps no state beyond the static matcher.
 */
package com.torvonix.android.zdclock.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.PermissionInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.util.Log;

import com.torvonix.android.zdclock.dao.DAOFactory;
import com.torvonix.android.zdclock.dao.IClockDAO;
import com.torvonix.android.zdclock.engine.EndTimeBeforeAccordingTimeException;
import com.torvonix.android.zdclock.engine.IEngine;
import com.torvonix.android.zdclock.engine.InvalidLoopGapValueListException;
import com.torvonix.android.zdclock.engine.OverEndTimeException;
import com.torvonix.android.zdclock.global.Constant;
import com.torvonix.android.zdclock.logic.IClockLogic;
import com.torvonix.android.zdclock.logic.IStrikeLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.logic.impl.exception.InvalidNextAlarmTimeException;
import com.torvonix.android.zdclock.logic.impl.exception.UniqueClockException;
import com.torvonix.android.zdclock.logic.impl.exception.UnsupportLoopTypeException;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.util.ChannelUtils;
import com.torvonix.jvm.common.utils.LunarUtils;

/**
 * 定义注释：供其他程序查询和操作闹钟的提供程序
 */
public class ZDClockContentProvider extends ContentProvider {
	/**
	 * Maps each path under the zdclock authority to an int code; an unknown URI gives
	 * UriMatcher.NO_MATCH (-1), which query treats as no result.
	 */
	private static final UriMatcher uriMatcher;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// Single-type paths use codes that query passes straight to findListByTid, e.g. clock/loan
		// gives 5; codes from 10000 up select special actions instead.
		uriMatcher.addURI("zdclock", "clock/birthday", 1);
		uriMatcher.addURI("zdclock", "clock/getup", 11);
		uriMatcher.addURI("zdclock", "clock/credit", 6);
		uriMatcher.addURI("zdclock", "clock/loan", 5);
		uriMatcher.addURI("zdclock", "clock/rent", 9);
		uriMatcher.addURI("zdclock", "clock/rentcustom", 1002);
		uriMatcher.addURI("zdclock", "clock/strike", 22);
		uriMatcher.addURI("zdclock", "clock/steal", 8);
		uriMatcher.addURI("zdclock", "clock/everyday", 23);
		uriMatcher.addURI("zdclock", "clock/backday", 26);
		uriMatcher.addURI("zdclock", "clock/backcount", 7);
		uriMatcher.addURI("zdclock", "clock/custom", 0);
		uriMatcher.addURI("zdclock", "clock/doubleweeksloan", 1001);
		uriMatcher.addURI("zdclock", "clock/everyyear", 20);
		uriMatcher.addURI("zdclock", "clock/gaphour", 24);
		uriMatcher.addURI("zdclock", "clock/gapweek", 21);
		uriMatcher.addURI("zdclock", "clock/gapmonth", 25);
		uriMatcher.addURI("zdclock", "clock/medicine", 14);
		uriMatcher.addURI("zdclock", "clock/shifts", 16);
		uriMatcher.addURI("zdclock", "clock/memorialday", 2);
		uriMatcher.addURI("zdclock", "clock/meeting", 4);
		uriMatcher.addURI("zdclock", "clock/utilities", 10);
		uriMatcher.addURI("zdclock", "clock/once", 17);
		uriMatcher.addURI("zdclock", "clock/weekinmonth", 27);
		uriMatcher.addURI("zdclock", "clock/tryst", 3);
		uriMatcher.addURI("zdclock", "clock/all", 10000); // 所有类型
		uriMatcher.addURI("zdclock", "clock/enable", 10002); // 切换状态
		uriMatcher.addURI("zdclock", "clock/add/once", 10003); // 添加单次闹钟
		uriMatcher.addURI("zdclock", "strike/updatestate", 10001);
	}

	/** 为应用提供快速创建单次闹钟的方法 **/
	private Clock createAlarmFromUri(Uri uri) {
		// title and note are null when absent and are stored as given.
		String title = uri.getQueryParameter("title");
		String note = uri.getQueryParameter("note");

		Clock result = null;
		try {
			// A missing or non-numeric alarm_time makes Long.valueOf throw NumberFormatException,
			// caught below, so null is returned before any clock is built.
			long alarmTime = Long.valueOf(uri.getQueryParameter("alarm_time"));
			result = new Clock();
			result.setTid(Constant.TPL_ONCE); // 单次
			result.setLoopType(IEngine.LOOP_TYPE_ONCE);
			result.setTitle(title);
			result.setNote(note);
			result.setAccordingTime(alarmTime);
			// The clock is returned only when addOrEditClock reports success; a false result or
			// any caught logic exception falls through to null, which insert turns into a null
			// Uri.
			if (LogicFactory.getClockLogic(getContext()).addOrEditClock(result)) {
				return result;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (UnsupportLoopTypeException e) {
			e.printStackTrace();
		} catch (LunarUtils.LunarExeption e) {
			e.printStackTrace();
		} catch (InvalidNextAlarmTimeException e) {
			e.printStackTrace();
		} catch (InvalidLoopGapValueListException e) {
			e.printStackTrace();
		} catch (UniqueClockException e) {
			e.printStackTrace();
		} catch (OverEndTimeException e) {
			e.printStackTrace();
		} catch (EndTimeBeforeAccordingTimeException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the package's first signing certificate as a char string, or null when the package
	 * is not installed.
	 */
	private String getSignature(String packageName) {
		String signature = null;
		try {
			PackageInfo packageInfos = getContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			Signature[] signatures = packageInfos.signatures;
			signature = signatures[0].toCharsString();
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return signature;
	}

	private String getCallingPackageName() {
		// Several packages can share one uid; only the first is used, and null is returned when
		// the uid maps to none.
		String[] packages = getContext().getPackageManager().getPackagesForUid(Binder.getCallingUid());
		if (packages == null || packages.length == 0) {
			return null;
		}
		return packages[0];
	}

	/** 验证提供者所限制的包调用时，是否权限正确， 方法一：是否安装相同的签名.第三方包名任意 方法二：权限的等级是否一致 **/
	private void checkCallerSignature() {
		String callingPackage = getCallingPackageName();
		Log.w("ZDClock", "caller is " + callingPackage);
		// The "dev" channel returns here, so neither the signature nor the permission checks below
		// run.
		if ("dev".equalsIgnoreCase(ChannelUtils.getChannel(getContext()))) {
			// 开发渠道不验证调用的程序签名
			return;
		}
		String thisPackageSign = getSignature(getContext().getPackageName());
		String callingPackageSign = callingPackage == null ? null : getSignature(callingPackage);

		// A null on either side, from an unknown caller or an unreadable package, is rejected the
		// same way as a mismatch.
		if (thisPackageSign == null || callingPackageSign == null) {
			throw new SecurityException(callingPackage + " have error signature, so not allow call zdclock client");
		} else {
			if (!thisPackageSign.equals(callingPackageSign)) {
				throw new SecurityException(callingPackage + " have error signature, so not allow call zdclock client");
			}
		}

		PackageManager pm = getContext().getPackageManager();

		try {
			PackageInfo callingPackInfo = pm.getPackageInfo(callingPackage, 0x00001000);
			PermissionInfo[] callingPerms = callingPackInfo.permissions;
			PackageInfo thisPackInfo = pm.getPackageInfo(getContext().getPackageName(), 0x00001000);
			PermissionInfo[] thisPerms = thisPackInfo.permissions;

			// A caller that declares no permissions of its own is rejected outright.
			if (callingPerms == null) {
				throw new SecurityException(callingPackage + " should add permisson");
			}

			// Only permissions whose names appear in both packages are compared, and each such
			// pair must have equal protectionLevel, so a caller redeclaring one at a different
			// level is refused.
			for (PermissionInfo onePerms : callingPerms) {
				for (PermissionInfo oneThisPerms : thisPerms) {
					if (oneThisPerms.name.equals(onePerms.name)) {
						if (oneThisPerms.protectionLevel != onePerms.protectionLevel) {
							throw new SecurityException("Error permission protectedLevel");
						}
					}
				}
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Flips the enabled flag of the clock named by the id query parameter and returns setEnabled's
	 * result; a missing id, an unknown clock or any exception gives false.
	 */
	private boolean toggleAlarmState(Uri uri) {
		boolean result = false;
		try {
			long id = Long.valueOf(uri.getQueryParameter("id"));

			IClockLogic logic = LogicFactory.getClockLogic(getContext());
			Clock alarm = logic.getClockById(id);
			if (alarm != null) {
				result = logic.setEnabled(id, !alarm.isEnabled());
			}
		} catch (Exception e) {
		}

		return result;
	}

	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
		// The caller check still runs, so an unauthorised caller gets SecurityException, but
		// nothing is deleted and 0 is returned.
		checkCallerSignature();
		return 0;
	}

	@Override
	public synchronized String getType(Uri uri) {
		// Returns null without a caller check, so no MIME type is given for any URI.
		return null;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		checkCallerSignature();
		Clock alarm = null;
		// Only clock/add/once (10003) creates anything; every other URI leaves alarm null and
		// returns null.
		switch (uriMatcher.match(uri)) {
		case 10003:
			alarm = createAlarmFromUri(uri);
			break;
		}
		if (alarm != null) {
			// A created alarm needs the alarm_time parameter, so the URI already has a query
			// string that "&id=" extends; e.g. ...clock/add/once?alarm_time=5000 becomes
			// ...alarm_time=5000&id=12 for a clock whose id is 12.
			return Uri.parse(uri.toString().concat("&id=").concat(String.valueOf(alarm.getId())));
		}
		return null;
	}

	@Override
	public boolean onCreate() {
		// Nothing is prepared here; logic and DAO objects are obtained per call from the
		// factories.
		return true;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		checkCallerSignature();

		Cursor cursor = null;
		int match = uriMatcher.match(uri);
		// Every matched code other than 10000 is handed to findListByTid, so clock/custom (0)
		// lists clocks with tid 0; a URI that does not match returns a null cursor.
		if (match >= 0) {
			IClockDAO dao = DAOFactory.getClockDAO(getContext());
			if (match == 10000) {
				cursor = dao.findAllClocks();
			} else {
				cursor = dao.findListByTid(match);
			}
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		checkCallerSignature();

		// updated starts true, so the strike branch always reports 1 row; the clock toggle reports
		// its own result and unknown paths report 0.
		boolean updated = true;
		switch (uriMatcher.match(uri)) {
		case 10001:
			IStrikeLogic sl = LogicFactory.getStrikeLogic(getContext());
			// The strike state is flipped by reading isEnabled and writing its opposite.
			sl.setEnabled(!sl.isEnabled());

			break;
		case 10002:
			updated = toggleAlarmState(uri);
			break;
		default:
			updated = false;
			break;
		}
		return updated ? 1 : 0;
	}

}
