/*
 * Loads and saves the media settings (ringtone, volume, vibration, crescendo, duration) for each
 * template id through the DAO, filling in missing ringtone data before returning or saving a
 * record. The record stored under tid -1 serves as the shared default; when it is absent,
 * hard-coded values built from the device default ringtone are used instead.
 * getNotNullMediaSettingsByTid and getDefaultSettings both pass through checkMediaSettings, so any
 * record they read from the DAO comes back with a ringtone path and a name. Saving the -1 record
 * also passes the device default path and the new default ringtone to the DAO's
 * updateRingtonePath.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.content.Context;

import com.torvonix.android.zdclock.dao.DAOFactory;
import com.torvonix.android.zdclock.dao.IMediaSettingsDAO;
import com.torvonix.android.zdclock.global.Constant;
import com.torvonix.android.zdclock.logic.IMediaSettingsLogic;
import com.torvonix.android.zdclock.model.MediaSettings;
import com.torvonix.android.zdclock.util.CommonUtils;
import com.torvonix.android.zdclock.util.DefaultRingtoneUtils;

import java.util.List;

public class MediaSettingsLogicImpl implements IMediaSettingsLogic {

	/**
	 * Created on the first getInstance call and then reused, so any context passed to later calls
	 * is ignored.
	 */
	private static IMediaSettingsLogic instance;

	private Context mContext;
	private IMediaSettingsDAO mMediaSettingsDAO;

	static IMediaSettingsLogic getInstance(Context context) {
		if (instance == null) {
			instance = new MediaSettingsLogicImpl(context);
		}
		return instance;
	}

	private MediaSettingsLogicImpl(Context context) {
		mContext = context;
		mMediaSettingsDAO = DAOFactory.getMediaSettingsDAO(context);
	}

	@Override
	public MediaSettings getNotNullMediaSettingsByTid(int tid) {
		// With no stored record, the default settings are returned with their tid replaced by the
		// requested one. If the default came from the -1 record, that same object gets the new
		// tid.
		MediaSettings ms = mMediaSettingsDAO.findByTid(tid);
		if (ms == null) {
			ms = getDefaultSettings();//默认
			ms.setTid(tid);
		} else {
			// An empty path takes both path and name from the defaults. checkMediaSettings then
			// only has to fill a missing name, unless the default path is also empty.
			if (!CommonUtils.isNotEmpty(ms.getRingtonePath())) {
				MediaSettings dms = getDefaultSettings();//默认
				ms.setRingtonePath(dms.getRingtonePath());
				ms.setRingtoneName(dms.getRingtoneName());
			}
			checkMediaSettings(ms);
		}
		return ms;
	}

	@Override
	public MediaSettings getMediaSettingsByTid(int tid) {
		return mMediaSettingsDAO.findByTid(tid);
	}

	@Override
	public boolean updateByTid(MediaSettings ms) {
		// A null argument returns false before any DAO access.
		if (ms == null) {
			return false;
		}

		// 不能为空
		if (!CommonUtils.isNotEmpty(ms.getRingtonePath())) {
			MediaSettings dms = getDefaultSettings();//默认
			ms.setRingtoneName(dms.getRingtoneName());
			ms.setRingtonePath(dms.getRingtonePath());
		} else if (!CommonUtils.isNotEmpty(ms.getRingtoneName())) {
			// A stored path with no name gets a name taken from the path's file name.
			ms.setRingtoneName(CommonUtils.getFileNameFromPath(ms.getRingtonePath()));
		}

		boolean isSuccess = false;

		// Upsert by tid: an existing record lends its id so the update hits the same row;
		// otherwise a new row is saved.
		MediaSettings exist = mMediaSettingsDAO.findByTid(ms.getTid());
		if (exist != null) {
			ms.setId(exist.getId());
			isSuccess = mMediaSettingsDAO.updateByTemplateType(ms);
		} else {
			isSuccess = mMediaSettingsDAO.save(ms);
		}

		// Runs only after the -1 default record has been written successfully.
		if (isSuccess && ms.getTid() == -1) {
			String defaultPath = DefaultRingtoneUtils.getDefaultRingtone(mContext)[1];
			mMediaSettingsDAO.updateRingtonePath(defaultPath, ms.getRingtonePath(), ms.getRingtoneName());
		}

		return isSuccess;
	}

	/**
	 * Built-in fallback: vibrate on, volume 80, crescendo on, duration 60,000 ms, with the
	 * ringtone name from index 0 and the path from index 1 of the device default pair.
	 */
	private MediaSettings getDefault(int tid) {
		String[] defaultRingtone = DefaultRingtoneUtils.getDefaultRingtone(mContext);
		MediaSettings ms = new MediaSettings();
		ms.setTid(tid);
		ms.setVibrate(true);
		ms.setVolumeValue(80);
		ms.setRingtoneName(defaultRingtone[0]);
		ms.setRingtonePath(defaultRingtone[1]);
		ms.setCresc(true);
		ms.setDuration(60 * 1000);// 1min = 1 * 60 * 1000ms
		return ms;
	}

	@Override
	public MediaSettings getDefaultSettings() {
		MediaSettings ms = mMediaSettingsDAO.findByTid(-1);//默认配置
		if (ms == null) {
			ms = getDefault(-1);
		} else {
			checkMediaSettings(ms);
		}
		return ms;
	}

	/**
	 * A non-empty path with an empty name gets its name from the path. An empty path replaces both
	 * name and path with the device default, even when a name was set.
	 */
	private void checkMediaSettings(MediaSettings ms) {
		String name = ms.getRingtoneName();
		String path = ms.getRingtonePath();

		if (CommonUtils.isNotEmpty(path)) {
			if (!CommonUtils.isNotEmpty(name)) {
				ms.setRingtoneName(CommonUtils.getFileName(path));
			}
		} else {
			String[] defaultRingtone = DefaultRingtoneUtils.getDefaultRingtone(mContext);
			ms.setRingtoneName(defaultRingtone[0]);
			ms.setRingtonePath(defaultRingtone[1]);
		}
	}

	@Override
	public List<MediaSettings> getMediaSettingsList() {
		return mMediaSettingsDAO.findAll();
	}

	@Override
	public MediaSettings getStrikeMediaSettings() {
		// Falls back to a DAO-created strike default when no TPL_STRIKE record is stored. Neither
		// result goes through checkMediaSettings.
		MediaSettings ms = getMediaSettingsByTid(Constant.TPL_STRIKE);
		if (ms == null) {
			ms = mMediaSettingsDAO.createDefaultStrikeSetting();
		}
		return ms;
	}

	@Override
	public MediaSettings getDefaultStrikeSetting() {
		return mMediaSettingsDAO.createDefaultStrikeSetting();
	}
}
