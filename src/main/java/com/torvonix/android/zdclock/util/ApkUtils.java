package com.torvonix.android.zdclock.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.torvonix.android.zdclock.global.Constant;

public class ApkUtils {

	/**
	 * Returns `null` when the package is not installed, because `NameNotFoundException` is caught
	 * and dropped.
	 */
	public static ApplicationInfo getApkInfo(PackageManager pkgMgr, String apkName) {
		try {
			ApplicationInfo applicationInfo = pkgMgr.getApplicationInfo(apkName, 0);
			if (applicationInfo != null)
				return applicationInfo;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return null;
	}
	
	public static ApplicationInfo getApkInfo(Context context, String apkName) {
		PackageManager pkgMgr = context.getPackageManager();
		return getApkInfo(pkgMgr, apkName);
	}

	/**
	 * Returns `null` for a missing package; otherwise returns `sourceDir`, the path of the
	 * installed package file.
	 */
	public static String getApkInstallDirPath(Context context, String apkName) {
		ApplicationInfo appInfo = getApkInfo(context, apkName);
		
		return appInfo == null ? null : appInfo.sourceDir;
	}
	
	public static void installApk(Activity activity, String apkPath) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		Uri data = Uri.parse(apkPath.startsWith("file://") ? apkPath
				: "file://" + apkPath);
		i.setDataAndType(data, "application/vnd.android.package-archive");
		// The result comes back with this request code.
		activity.startActivityForResult(i, Constant.REQUEST_INSTALL_STRIKE_PACKAGE);
	}

	public static void unInstallApk(Activity activity, String packageName,
			int requestCode) {
		Intent intent = new Intent(Intent.ACTION_DELETE);
		// Builds a "package:<name>" URI, the form `ACTION_DELETE` expects.
		intent.setData(Uri.parse("package:".concat(packageName)));
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 安装Apk文件
	 */
	public static void installApk(Context context, String apkPath) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		Uri data = Uri.parse(apkPath.startsWith("file://") ? apkPath
				: "file://" + apkPath);
		i.setDataAndType(data, "application/vnd.android.package-archive");
		// Starting an activity from a non-Activity `Context` requires `FLAG_ACTIVITY_NEW_TASK`,
		// and no result can come back this way.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

}
