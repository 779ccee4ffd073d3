/*
 * Declares local backup and restore: status queries on the last backup file, and backup and
 * restore that report through a listener type nested in BackupLogicImpl rather than returning a
 * result. setupAutoBackup and stopAutoBackup form a pair with no arguments.
 */
package com.torvonix.android.zdclock.logic;

import android.content.Context;

import com.torvonix.android.common.utils.SDCardUtils;
import com.torvonix.android.zdclock.logic.impl.BackupLogicImpl;

public interface IBackupLogic {

	/**
	 * 获取本地备份文件最后修改时间
	 */
	long getLastBackupTime() throws SDCardUtils.SDCardNotFoundExcetpion;
	
	/**
	 * Unlike getLastBackupTime and getLastBackupFileInfo, this check declares no SD card
	 * exception, so callers need no catch here.
	 */
	boolean isBackupFileExist();
	
	/**
	 * 最后一次备份是否成功
	 */
	boolean isLastBackupSuccess();
	
	/**
	 * 最后一次备份文件的信息
	 * @param context
	 * @throws SDCardUtils.SDCardNotFoundExcetpion
	 */
	String getLastBackupFileInfo(Context context) throws SDCardUtils.SDCardNotFoundExcetpion;
	
	/**
	 * 备份文件的路径
	 */
	String getBackupFilePath();
	
	/**
	 * 备份
	 */
	void backup(BackupLogicImpl.ProcessorListener listener);
	
	/**
	 * 数据恢复
	 */
	void restore(BackupLogicImpl.ProcessorListener listener);
	
	boolean isNeedBackup(Context context);
	
	void setupAutoBackup();
	
	void stopAutoBackup();
}
