/*
 * Manages strike packages of two kinds: type 1 packages are installed apps that answer a strike
 * broadcast, and other types are zip archives extracted under a strikes folder on the SD card.
 * Every kind is recorded through the strike package DAO, which later lookups read. The instance is
 * a lazy singleton that keeps the first context it is given. Installing a zip passes the config
 * file path from the extraction callback through the shared mConfigPath field, and then parses
 * that config.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.torvonix.android.common.FileUtils;
import com.torvonix.android.common.ExtractCallback;
import com.torvonix.android.common.ZipExtractor;
import com.torvonix.android.common.utils.SDCardUtils;
import com.torvonix.android.zdclock.dao.DAOFactory;
import com.torvonix.android.zdclock.dao.IStrikePackageDAO;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.global.Constant;
import com.torvonix.android.zdclock.logic.IStrikePackageLogic;
import com.torvonix.android.zdclock.logic.IWebApiLogic;
import com.torvonix.android.zdclock.logic.impl.exception.ConfigNotFoundException;
import com.torvonix.android.zdclock.logic.impl.exception.GuidNotFoundException;
import com.torvonix.android.zdclock.model.StrikePackage;
import com.torvonix.android.zdclock.util.ApkUtils;
import com.torvonix.android.zdclock.util.CommonUtils;
import com.torvonix.android.zdclock.util.DownloadListener;
import com.torvonix.android.zdclock.util.FileDownloadTask;
import com.torvonix.android.zdclock.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StrikePackageLogicImpl implements IStrikePackageLogic {

	/**
	 * Relative path: it is appended to the SD card root when files are stored, and it is also
	 * handed to StrikePackageXmlUtils as given.
	 */
	public static final String STRIKE_ROOT_PATH = "/zdclock/strikes/";

	private Context mContext;

	private IStrikePackageDAO mStrikePackageDAO;

	private IWebApiLogic mWebApiLogic;

	/**
	 * Set by the extraction callback inside installPackage and read right after unzip returns. It
	 * is never cleared between installs, so it holds the last config path that was seen.
	 */
	private String mConfigPath;

	private static IStrikePackageLogic instance;

	/**
	 * Not synchronized; the context from the first call is kept, and any later context is ignored.
	 */
	static IStrikePackageLogic getInstance(Context context) {
		if (null == instance) {
			instance = new StrikePackageLogicImpl(context);
		}
		return instance;
	}

	private StrikePackageLogicImpl(Context context) {
		mStrikePackageDAO = DAOFactory.getStrikePackageDAO(context);
		mWebApiLogic = WebApiLogicImpl.getInstance(context);
		mContext = context;
	}

	/**
	 * An app package is identified only by its package name, which serves as guid, path and zip
	 * path alike, so findByPath on the zip path matches by package name.
	 */
	private StrikePackage buildApkStrikePackage(String name, String packageName) {
		StrikePackage sp = new StrikePackage();
		sp.setGuid(packageName);
		sp.setPath(packageName);
		sp.setZipPath(packageName);
		// apk package
		sp.setType(1);
		sp.setName(name);
		return sp;
	}


	@Override
	public List<StrikePackage> getWebStrikePackageList(String channel) {
		return mWebApiLogic.getStrikePackageList();
	}

	/**
	 * Marks every type 1 record as not installed, then marks installed again each app whose
	 * receiver matches the action and category. Apps that were removed therefore stay not
	 * installed. The returned list stays empty; callers read the results from the DAO.
	 */
	private List<StrikePackage> scanInstalledApkStrikePackages() {
		List<StrikePackage> ret = new ArrayList<StrikePackage>();
		mStrikePackageDAO.updateInstallStatus(1, false);
		Intent intent = new Intent("com.torvonix.android.zdclock.ACTION_ALARM_STRIKE");
		intent.addCategory("com.torvonix.android.zdclock.CATEGORY");
		PackageManager pkgMgr = mContext.getPackageManager();
		List<ResolveInfo> apps = pkgMgr.queryBroadcastReceivers(intent, 0);

		if (null != apps) {
			StrikePackage sp;
			String packageName;
			for (ResolveInfo item : apps) {
				packageName = item.activityInfo.packageName;
				if (null != packageName) {
					sp = buildApkStrikePackage(item.loadLabel(pkgMgr).toString(), packageName);
					sp.setInstalled(true);
					// Upsert keyed by package name and type: an existing record keeps its id and
					// is overwritten.
					StrikePackage existSP = mStrikePackageDAO.findByPath(sp.getZipPath(), sp.getType());
					if (null != existSP) {
						sp.setId(existSP.getId());
						mStrikePackageDAO.updateById(sp);
					} else {
						mStrikePackageDAO.save(sp);
					}
				}
			}
		}
		return ret;
	}
	
	@Override
	public List<StrikePackage> getInstalledPackageList() {
		ConfigManager cm = ConfigManager.getInstance(mContext); 
		// The zip packages are re-read only while the config flag is set, and the flag is then
		// cleared, so this runs once per request before the app scan.
		if (cm.isNeedReInstallStrikePackage()) {
			reInstallZipedDirPackage();
			cm.setNeedReInstallStrikePackage(false);
		}
		scanInstalledApkStrikePackages();
		List<StrikePackage> list = mStrikePackageDAO.findList(true);
		return list;
	}
	
	@Override
	public StrikePackage getStrikePackageByPath(String strikeRingPath) {
		// Falls back to the default package both when the ringtone path cannot be parsed and when
		// no stored record matches it.
		StrikePackage sp = StrikePackage.buildFromRingtonePath(strikeRingPath);
		if (null != sp) {
			sp = mStrikePackageDAO.findByPath(sp.getPath(), sp.getType());
		}
		if (null == sp) {
			sp = getDefStrikePackage();
		}
		return sp;
	}

	@Override
	public StrikePackage getDefStrikePackage() {
		return mStrikePackageDAO.find(0);
	}


	private boolean saveStrikePacakge(StrikePackage sp) {
		boolean result = false;
		// A package with an empty name or a null path is not saved, and false is returned.
		if (null != sp && CommonUtils.isNotEmpty(sp.getName()) && null != sp.getPath()) {
			result = mStrikePackageDAO.save(sp);
		}
		return result;
	}

	@Override
	public void reInstallZipedDirPackage() {
		// Each described package is upserted by guid and marked installed, whether or not a record
		// already existed.
		List<StrikePackage> list = StrikePackageXmlUtils.getStrikePackageList(STRIKE_ROOT_PATH);
		StrikePackage existSP;
		if (null != list) {
			for (StrikePackage sp : list) {
				existSP = mStrikePackageDAO.findByGuid(sp.getGuid());
				sp.setInstalled(true);
				if (null == existSP) {
					saveStrikePacakge(sp);
				} else {
					sp.setId(existSP.getId());
					mStrikePackageDAO.updateById(sp);
				}
			}
		}
	}

	@Override
	public boolean isAllowUnInstall(StrikePackage sp) {
		// Type 0 packages can never be uninstalled; every other type may be.
		return 0 != sp.getType();
	}

	@Override
	public synchronized boolean unInstallPackage(StrikePackage sp) {
		boolean result = false;
		if (null != sp && isAllowUnInstall(sp)) {
			// The context must be an Activity here or the cast fails. True only means the system
			// uninstall was requested; the record is updated by the next app scan.
			if (1 == sp.getType()) {
				unInstallApkPackage((Activity) mContext, sp);
				result = true;
			} else if (mStrikePackageDAO.delete(sp.getId())) {
				sp.setInstalled(false);
				cleanPackageFile(sp);
				result = true;
			}
		}
		return result;
	}

	@Override
	public synchronized void unInstallApkPackage(Activity activity, StrikePackage sp) {
		ApkUtils.unInstallApk(activity, sp.getPath(), Constant.REQUEST_UNINSTALL_STRIKE_PACKAGE);
	}

	@Override
	public synchronized void cleanPackageFile(StrikePackage sp) {
		if (null != sp) {
			FileUtils.delete(sp.getPath());
			FileUtils.delete(sp.getZipPath());
		}
	}

	@Override
	public synchronized boolean installPackage(StrikePackage sp) throws SDCardUtils.SDCardNotFoundExcetpion, ConfigNotFoundException, GuidNotFoundException {
		boolean result = false;

		if (null != sp) {
			// For an app, the downloaded apk is handed to the system installer and true is
			// returned at once.
			if (1 == sp.getType()) {
				ApkUtils.installApk(mContext, sp.getZipPath());
				result = true;
			} else {
				try {
					String strikeDir = makesurGetStrikePackage();
					// Rejects names that would resolve outside the strikes folder before anything
					// is created or extracted.
					ensureInsideDir(strikeDir, sp.getName());
					String dist = strikeDir.concat("/").concat(sp.getName());
					SDCardUtils.makeSureDirExist(dist);
					ExtractCallback listener = new ExtractCallback() {
						@Override
						public void onFileExtracted(String filePath, String fileName) {
							Logger.i(fileName);
							if (StrikePackageXmlUtils.isConfigFileName(fileName)) {
								mConfigPath = filePath;
							}
						}
					};
					boolean unzipped = ZipExtractor.unzip(sp.getZipPath(), dist, listener);

					if (unzipped) {
						StrikePackage xml = StrikePackageXmlUtils.analysisConfigXml(mConfigPath);
						if (null != xml) {
							// A config without a guid aborts the install with
							// GuidNotFoundException; a config that cannot be parsed just leaves
							// the result false.
							if (CommonUtils.isNotEmpty(xml.getGuid())) {
								xml.setInstalled(true);
								xml.setZipPath(sp.getZipPath());

								// Size and the download and preview URLs are carried over from the
								// given package, then copyFrom replaces the given package's fields
								// with the config's values.
								xml.setSize(sp.getSize());
								xml.setDownloadUrl(sp.getDownloadUrl());
								xml.setPreivewSoundUrl(sp.getPreivewSoundUrl());
								sp.copyFrom(xml);
								StrikePackage existSP = mStrikePackageDAO.findByGuid(sp.getGuid());
								if (null != existSP) {
									sp.setId(existSP.getId());
									result = mStrikePackageDAO.updateById(sp);
								} else {
									result = mStrikePackageDAO.save(sp);
								}
							} else {
								throw new GuidNotFoundException();
							}
						}
					}
				} catch (IOException e) {
					// I/O failures are only logged, so the method returns false.
					Logger.e(e);
				} finally {
					Logger.i("isInstalled=" + sp.isInstalled());
				}
			}
		}
		return result;
	}

	@Override
	public List<StrikePackage> getStrikePackageList() {
		List<StrikePackage> list = mStrikePackageDAO.findAll();
		return list;
	}

	/**
	 * Both paths are made canonical, so "." and ".." are resolved before comparing. For example,
	 * with base /sd/strikes the name "../x" becomes /sd/x and is rejected. The added separator
	 * stops a sibling such as /sd/strikesX from passing the prefix test.
	 */
	private static void ensureInsideDir(String dir, String name) throws IOException {
		File base = new File(dir).getCanonicalFile();
		File target = new File(base, String.valueOf(name)).getCanonicalFile();
		String basePath = base.getPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		if (!target.getPath().startsWith(basePath)) {
			throw new IOException("Invalid strike package name: " + name);
		}
	}

	private String makesurGetStrikePackage() throws IOException, SDCardUtils.SDCardNotFoundExcetpion {
		// Throws SDCardNotFoundExcetpion when there is no SD card; otherwise it creates the folder
		// if needed.
		String dir = SDCardUtils.getPath(STRIKE_ROOT_PATH);
		SDCardUtils.makeSureDirExist(dir);
		return dir;
	}

	@Override
	public FileDownloadTask downloadStrikePackage(StrikePackage sp, DownloadListener listener) {
		try {
			String fileDir = makesurGetStrikePackage();
			String fileName;
			// The extension follows the type, so a type 2 package named Bell is saved as Bell.zip;
			// type 1 gets .apk and any other type gets .tmp.
			switch (sp.getType()) {
			case 1:
				fileName = sp.getName() + ".apk";
				break;
			case 2:
				fileName = sp.getName() + ".zip";
				break;
			default:
				fileName = sp.getName() + ".tmp";
				break;
			}
			ensureInsideDir(fileDir, fileName);
			FileDownloadTask instance = FileDownloadTask.newInstance();
			String filePath = instance.start(sp.getDownloadUrl(), fileDir, fileName, listener);
			// Stores the path returned by start as the zip path, which installPackage later
			// extracts or installs.
			sp.setZipPath(filePath);
			return instance;
		} catch (IOException e) {
			// Errors go to the listener, when there is one, and the method returns null instead of
			// a task.
			if (null != listener) {
				listener.onError(e);
			}
		} catch (SDCardUtils.SDCardNotFoundExcetpion e) {
			if (null != listener) {
				listener.onError(e);
			}
		}
		return null;
	}
}
