/*
 * Declares strike package management: listing all, installed and web packages for a locale,
 * installing, uninstalling and cleaning package files, and downloading through a FileDownloadTask.
 * installPackage declares SDCardNotFoundExcetpion, ConfigNotFoundException and
 * GuidNotFoundException, so callers must handle each one.
 */
package com.torvonix.android.zdclock.logic;

import android.app.Activity;

import com.torvonix.android.common.utils.SDCardUtils;
import com.torvonix.android.zdclock.logic.impl.exception.ConfigNotFoundException;
import com.torvonix.android.zdclock.logic.impl.exception.GuidNotFoundException;
import com.torvonix.android.zdclock.model.StrikePackage;
import com.torvonix.android.zdclock.util.DownloadListener;
import com.torvonix.android.zdclock.util.FileDownloadTask;

import java.util.List;

public interface IStrikePackageLogic {

    /**
     * 获取报时方案列表
     */
    List<StrikePackage> getStrikePackageList();

    /**
     * 获取客户端已安装报时方案列表
     */
    List<StrikePackage> getInstalledPackageList();

    List<StrikePackage> getWebStrikePackageList(String locale);

    boolean installPackage(StrikePackage sp) throws SDCardUtils.SDCardNotFoundExcetpion, ConfigNotFoundException, GuidNotFoundException;

    boolean unInstallPackage(StrikePackage sp);

    /**
     * Needs an Activity, unlike unInstallPackage, and returns nothing.
     */
    void unInstallApkPackage(Activity activity, StrikePackage sp);

    void reInstallZipedDirPackage();

    FileDownloadTask downloadStrikePackage(StrikePackage strikePackage, DownloadListener listener);

    /**
     * Check callers can run before unInstallPackage.
     */
    boolean isAllowUnInstall(StrikePackage strikePackage);

    StrikePackage getDefStrikePackage();

    StrikePackage getStrikePackageByPath(String path);

    void cleanPackageFile(StrikePackage sp);

}
