/*
 * Declares audio file lookups: supported extensions, file type by path, an async scan reporting
 * through a listener nested in MediaLogicImpl, counts of files, ringtones and recordings, and
 * record file handling.
 */
package com.torvonix.android.zdclock.logic;

import com.torvonix.android.common.utils.SDCardUtils;
import com.torvonix.android.zdclock.logic.impl.MediaLogicImpl;
import com.torvonix.android.zdclock.model.MediaFile;

import java.io.File;
import java.io.IOException;
import java.util.List;

public interface IMediaLogic {
	/**
	 * 返回终端上所支持的文件扩展名
	 */
	List<String> getSupportExtList();
	
	int getFileType(String path);

	/**
	 * 异步查找sd卡中所有支持的音频文件
	 */
	void findListAsync(int sortType, MediaLogicImpl.OnListUpdatedListener l);
	
	/**
	 * 获取sd卡中的音频文件数量
	 */
	int getSDCardFileCount();
	
	/**
	 * 返回终端中音频类型铃声的数量
	 */
	int getSysRingtoneCount();
	
	/**
	 * 返回终端录音文件的数量
	 */
	int getRecordCount();
	
	/**
	 * Both record file methods declare IOException and SDCardNotFoundExcetpion, so callers handle
	 * a missing card apart from other I/O errors.
	 */
	List<MediaFile> getRecordList() throws IOException, SDCardUtils.SDCardNotFoundExcetpion;
	
	File createRecordFile() throws IOException, SDCardUtils.SDCardNotFoundExcetpion;

	void deleteAllRecordList();
    
	List<MediaFile> getMediaFile(String path);
}
