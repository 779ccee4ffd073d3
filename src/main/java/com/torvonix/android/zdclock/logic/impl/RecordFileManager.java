/*
 * Singleton sound-file service. It classifies sound paths, gives out numbered record files under
 * zdclock/record, and loads sound lists for three option types through async tasks. It also acts
 * as the FilenameFilter that listRecordFiles passes to File.list, accepting directories and known
 * audio extensions.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.torvonix.android.common.util.SdcardNotFoundException;
import com.torvonix.android.common.util.StorageUtils;
import com.torvonix.android.zdclock.logic.ResourceIds2;
import com.torvonix.android.zdclock.logic.SoundFileProvider;
import com.torvonix.android.zdclock.model.RingtoneInfo;
import com.torvonix.android.zdclock.settings.PreferenceStore;
import com.torvonix.android.zdclock.util.SoundResources;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class RecordFileManager implements SoundFileProvider, FilenameFilter {
	
	private static SoundFileProvider instance;
	/**
	 * Lowercase extensions; accept lowercases a name's extension before checking membership.
	 */
	private static final List audioExtensions = new ArrayList();
	
	/**
	 * Built on the first type-2 request and reused after it; holds the alarm, drink and get-up
	 * entries.
	 */
	private List defaultFolders = null;
	/**
	 * Holds the persisted counter that numbers new record files.
	 */
	private PreferenceStore sequenceStore;
	
	Context context;
	
	static {
		audioExtensions.add("mp3");
		audioExtensions.add("ogg");
		audioExtensions.add("m4a");
		audioExtensions.add("wma");
		audioExtensions.add("amr");
		audioExtensions.add("mid");
		audioExtensions.add("wav");
	}
	
	private RecordFileManager(Context context) {
		this.context = context;
		sequenceStore = PreferenceStore.getInstance(context);
	}

	static SoundFileProvider getInstance(Context context) {
		if (instance == null) {
			instance = new RecordFileManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Null gives false; only the path is lowercased, so a prefix from getSdcardPath containing
	 * capitals never matches.
	 */
	static boolean isRecordFile(String path) {
		return path == null ? false : path.toLowerCase().startsWith(StorageUtils.getSdcardPath("zdclock/record"));
	}

	@Override
	public final int indexOfSound(String path) {
		int index = 2;
		if (path == null) {
			index = -1;
		} else if (SoundResources.getGetUpSoundInfo(context)[1]
				.equals(path)) {
			index = 2;
		} else if (SoundResources.getDrinkSoundInfo(context)[1]
				.equals(path)) {
			index = 2;
		} else if (SoundResources.getAlarmSoundInfo(context)[1]
				.equals(path)) {
			index = 2;
		} else if (path.startsWith("content://")) {
			index = 1;
		} else if (path.indexOf("zdclock/record") >= 0) {
			index = 3;
		}
		return index;
	}
	
	@Override
	public final File getSoundDir() throws SdcardNotFoundException,
			IOException {
		String prefix = context.getString(ResourceIds2.recordFilePrefix);
		long recordId = sequenceStore.getRecordId() + 1L;
		sequenceStore
				.setRecordId(recordId);
		String fileName = prefix
				+ recordId
				+ context.getString(ResourceIds2.recordFileSuffix);
		StorageUtils
				.ensureDirectory(StorageUtils.getSdcardPath("zdclock/record"));
		return new File(StorageUtils
				.getSdcardPath("zdclock/record"), fileName);
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public final void applySoundOption(int type, LoadCallback callback) {
		switch (type) {
			// Ringtones are loaded by RingtoneLoadTask into a fresh list; with a null callback
			// nothing happens.
			case 1:
				if (callback != null) {
					callback.onLoadStart();
					final List ringtones = new ArrayList();
					new RingtoneLoadTask(this, ringtones, callback).execute();
				}
				break;
			case 2: // Built-in sounds followed by the media library
				final List result = new ArrayList();
				if (defaultFolders == null) {
					defaultFolders = new ArrayList();
					RingtoneInfo alarmSound = new RingtoneInfo();
					String[] alarmSoundInfo = SoundResources.getAlarmSoundInfo(context);
					alarmSound.setName(alarmSoundInfo[0]);
					alarmSound.setId(alarmSoundInfo[1]);
					defaultFolders.add(alarmSound);
					RingtoneInfo drinkSound = new RingtoneInfo();
					String[] drinkSoundInfo = SoundResources.getDrinkSoundInfo(context);
					drinkSound.setName(drinkSoundInfo[0]);
					drinkSound.setId(drinkSoundInfo[1]);
					defaultFolders.add(drinkSound);
					RingtoneInfo getupSound = new RingtoneInfo();
					String[] getupSoundInfo = SoundResources.getGetUpSoundInfo(context);
					getupSound.setName(getupSoundInfo[0]);
					getupSound.setId(getupSoundInfo[1]);
					defaultFolders.add(getupSound);
				}
				// Copies the cached defaults into a new list so whatever the load task appends
				// does not change the cache.
				final Iterator it = defaultFolders.iterator();
				while (it.hasNext()) {
					result.add((RingtoneInfo) it.next());
				}
				Cursor cursor = null;
				final ContentResolver contentResolver = context.getContentResolver();
				// Media-store audio sorted by TITLE_KEY; an IllegalArgumentException leaves cursor
				// null, which delivers the built-in sounds alone.
				try {
					cursor = contentResolver
							.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
									null,
									null,
									null,
									MediaStore.Audio.Media.TITLE_KEY);
				} catch (IllegalArgumentException localException2) {
				}
				if (cursor == null) {
					if (callback != null) {
						callback.onLoadResult(Arrays
								.asList((RingtoneInfo[]) result
										.toArray(new RingtoneInfo[0])));
						callback.onLoadComplete();
					}
				} else {
					// MediaFileLoadTask runs only when the cursor has a row and storage is
					// mounted; otherwise the built-in list is delivered at once.
					if ((cursor != null)
							&& (cursor.moveToFirst()) && (StorageUtils.isSdcardMounted())) {
						new MediaFileLoadTask(this, cursor, result,
								callback).execute();
					} else {
						if (callback != null) {
							callback.onLoadResult(Arrays
									.asList((RingtoneInfo[]) result
											.toArray(new RingtoneInfo[0])));
							callback.onLoadComplete();
						}
					}
				}
				break;
			// Type 3 is loaded by ListLoadTask; any type other than 1, 2 or 3 does nothing.
			case 3:
				if (callback != null) {
					new ListLoadTask(this, callback).execute();
				}
				break;
		}	
	}
	
    @Override
    public final boolean accept(File dir, String name) {
        final File testFile = new File(StorageUtils
                .appendSeparator(dir.getAbsolutePath()) + name);
        if (testFile.isDirectory())
            return true;

        String extension = null;
        if ((name != null) && (name.lastIndexOf(".") >= 0))
            extension = name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase();

        return audioExtensions.contains(extension);
    }
	
	/**
	 * Lists the record directory through accept and builds one RingtoneInfo per entry with its
	 * name, size and modified time. Files get id and path set to the directory plus the name;
	 * directories keep the directory with a separator as id and the bare directory as path.
	 * Returns null if the path is not a directory or listing fails, and otherwise the list sorted
	 * by RingtoneInfo's natural order.
	 */
	public final List listRecordFiles() throws SdcardNotFoundException,
			IOException {
		final List records = null;
		StorageUtils
				.ensureDirectory(StorageUtils.getSdcardPath("zdclock/record"));
		final String dirPath = StorageUtils
				.getSdcardPath("zdclock/record");

		if (dirPath != null) {
			File dir = new File(dirPath);
			String files[] = null;
			if ((dir.isDirectory()) && (dir.exists())) {
				files = dir.list(this);
				List result = null;
				if (files != null) {
					RingtoneInfo info = null;
					result = new ArrayList();
					for (int i = 0; i < files.length; i++) {
						File target = new File(StorageUtils
								.appendSeparator(dirPath) + files[i]);

						info = new RingtoneInfo();
						info.setName(files[i]);
						info.setSize(target.length());
						info.setLastPlayed(target.lastModified());
						info.setId(StorageUtils
								.appendSeparator(dirPath));
						if (target.isFile()) {
							info.setId(info.getId() + info.getName());
							info.setPath(info.getId());
						} else {
							info.setPath(dirPath);
						}
						result.add((RingtoneInfo) info);
					}
					Collections.sort(result);
				}
				return result;
			}
			return records;
		}
		return records;
	}
}
