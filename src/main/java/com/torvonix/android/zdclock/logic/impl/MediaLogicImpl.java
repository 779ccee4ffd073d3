/*
 * Lists and counts alarm sounds from three sources: system ringtones, audio in the external
 * MediaStore, and recordings under the zdclock/record folder. It also creates and deletes
 * recording files. findListAsync picks the source by ring type, and each source reports to an
 * OnListUpdatedListener, mostly from AsyncTask work whose onProgressUpdate and onPostExecute
 * callbacks run on the UI thread. The class is its own FilenameFilter, so getMediaFile lists only
 * subfolders and files with a supported extension. getFileType maps a stored path back to one of
 * the three ring types.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.torvonix.android.common.utils.SDCardUtils;
import com.torvonix.android.zdclock.logic.IMediaLogic;
import com.torvonix.android.zdclock.model.MediaFile;
import com.torvonix.android.zdclock.util.CommonUtils;
import com.torvonix.android.zdclock.util.DefaultRingtoneUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MediaLogicImpl implements IMediaLogic, FilenameFilter {

	/**
	 * A folder path that SDCardUtils.getPath resolves; getFileType and isRecordFile also match
	 * paths against it.
	 */
	public static final String RECORD_PATH = "zdclock/record";
	private static IMediaLogic instance;
	public static final int RING_TYPE_SYSTEM = 1;
	public static final int RING_TYPE_SDCARD = 2;
	public static final int RING_TYPE_RECORD = 3;

	/**
	 * Dot-free lowercase extensions. accept compares CommonUtils.getFileExt(file) to them with
	 * exact string equality.
	 */
	private static final List<String> MEDIA_FILE_EXT_LIST = new ArrayList<String>();
	static {
		MEDIA_FILE_EXT_LIST.add("mp3");
		MEDIA_FILE_EXT_LIST.add("ogg");
		MEDIA_FILE_EXT_LIST.add("m4a");
		MEDIA_FILE_EXT_LIST.add("wma");
		MEDIA_FILE_EXT_LIST.add("amr");
		MEDIA_FILE_EXT_LIST.add("mid");
		MEDIA_FILE_EXT_LIST.add("wav");
	}

	private Context mContext;

	/**
	 * A lazy singleton with no lock here; LogicFactory.getMediaLogic is synchronized.
	 */
	static IMediaLogic getInstance(Context ct) {
		if (instance == null) {
			instance = new MediaLogicImpl(ct);
		}
		return instance;
	}

	private MediaLogicImpl(Context ct) {
		mContext = ct;
	}

	@Override
	public List<MediaFile> getMediaFile(String path) {
		// Stays null, rather than an empty list, when path is null, is not a directory, or cannot
		// be listed. An empty directory gives an empty list.
		List<MediaFile> list = null;
		if (path != null) {
			File dir = new File(path);
			if (dir.isDirectory() && dir.exists()) {
				// Filtered by accept below.
				String[] f = dir.list(this);
				if (f != null) {
					/** return MediaFile List */
					list = new ArrayList<MediaFile>();
					for (String name : f) {
						File file = new File(SDCardUtils.makeSureFilePath(path)
								+ name);
						MediaFile mediaFile = new MediaFile();

						mediaFile.setName(name);
						mediaFile.setSize(file.length());
						mediaFile.setPath(SDCardUtils.makeSureFilePath(path));

						// A file entry gets its full path as both path and parent. A folder entry
						// keeps the listed directory as path and the original path argument as
						// parent, with the subfolder only in name.
						if (file.isFile()) {
							// uses for recognize that the MediaFile is file, not folder
							mediaFile.setPath(mediaFile.getPath()
									+ mediaFile.getName());
							mediaFile.setParent(mediaFile.getPath());
						} else {
							mediaFile.setParent(path);
						}
						list.add(mediaFile);
					}
					// The order comes from MediaFile's Comparable implementation.
					Collections.sort(list);
				}
			}
		}
		return list;
	}

	@Override
	public List<String> getSupportExtList() {
		return MEDIA_FILE_EXT_LIST;
	}

	@Override
	public boolean accept(File dir, String file) {
		// Folders pass whatever their extension, so browsing can go into them. Files pass only
		// with a listed extension.
		return (new File(SDCardUtils.makeSureFilePath(dir.getAbsolutePath()) + file).isDirectory() || MEDIA_FILE_EXT_LIST
				.contains(CommonUtils.getFileExt(file)));
	}

	@Override
	public int getSysRingtoneCount() {
		// Counts only what RingtoneManager reports, without the three built-in tones that
		// findSystemListAsync adds.
		RingtoneManager mRingtoneManager = new RingtoneManager(mContext);
		mRingtoneManager.setType(RingtoneManager.TYPE_ALL);
		Cursor cursor = mRingtoneManager.getCursor();
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}

	/**
	 * With a null listener nothing happens, not even onStart, which is called synchronously on the
	 * caller's thread.
	 */
	private void findSystemListAsync(final OnListUpdatedListener listener) {
		if (listener != null) {

			listener.onStart();

			// The three built-in tones go first. Each DefaultRingtoneUtils getter returns the name
			// at index 0 and the path at index 1.
			List<MediaFile> ringList = new ArrayList<MediaFile>();
			MediaFile mediaFile = new MediaFile();
			String[] defaultRing = DefaultRingtoneUtils.getDefaultRingtone(mContext);
			mediaFile.setName(defaultRing[0]);
			mediaFile.setPath(defaultRing[1]);
			ringList.add(mediaFile);

			mediaFile = new MediaFile();
			defaultRing = DefaultRingtoneUtils.getDefaultDiDiRingtone(mContext);
			mediaFile.setName(defaultRing[0]);
			mediaFile.setPath(defaultRing[1]);
			ringList.add(mediaFile);

			mediaFile = new MediaFile();
			defaultRing = DefaultRingtoneUtils.getDefaultGetupRingtone(mContext);
			mediaFile.setName(defaultRing[0]);
			mediaFile.setPath(defaultRing[1]);
			ringList.add(mediaFile);

            final List<MediaFile> list = ringList;
			new AsyncTask<Void, MediaFile, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					RingtoneManager ringtoneManager = new RingtoneManager(mContext);
					ringtoneManager.setIncludeDrm(true);
					ringtoneManager.setType(RingtoneManager.TYPE_ALL);
					Cursor cursor = null;

					try {
						// getCursor may throw IllegalArgumentException
						cursor = ringtoneManager.getCursor();
					}catch (IllegalArgumentException e) {}

					// The built-in tones form the first batch even when the cursor could not be
					// opened. Clearing then lets the same list buffer later batches; toArray
					// copies, so published batches are not affected.
					publishProgress(list.toArray(new MediaFile[] {}));
					list.clear();

					if (cursor != null) {
						if (cursor.moveToFirst()) {
							do {
								int pos = cursor.getPosition();
								Ringtone ringtone = ringtoneManager.getRingtone(pos);
								if (ringtone != null) {
									String s = ringtone.getTitle(mContext);
									Uri uri = ringtoneManager
											.getRingtoneUri(pos);
									MediaFile mediaFile = new MediaFile();
									mediaFile.setName(s);
									mediaFile.setPath(uri.toString());
									list.add(mediaFile);
									
									// Sent in batches of six. For example, 14 ringtones arrive as
									// 6 and 6, then the remaining 2 after the loop.
									if (list.size() == 6) {
										publishProgress(list.toArray(new MediaFile[] {}));
										list.clear();
									}
								}
							} while (cursor.moveToNext());

							if (list.size() > 0) {
								publishProgress(list.toArray(new MediaFile[] {}));
								list.clear();
							}
						}
					}

					return null;
				}

				protected void onProgressUpdate(MediaFile... values) {
					if (listener != null) {
						listener.onUpdated(Arrays.asList(values));
					}
				}

				protected void onPostExecute(Void result) {
					listener.onEnd();
				}
			}.execute();
		}
	}

	@Deprecated
	public static String getRingtoneNameByUri(Context cxt, String url) {
		// Returns null when CommonUtils.isNotEmpty rejects the url.
		if (!CommonUtils.isNotEmpty(url)) {
			return null;
		}
		Uri uri = Uri.parse(url);
		return getRingtoneNameByUri(cxt, uri);
	}

	@Deprecated
	public static String getRingtoneNameByUri(Context cxt, Uri uri) {
		String name = null;
		if (uri != null) {
			Ringtone ringtone = RingtoneManager.getRingtone(cxt, uri);
			if (ringtone != null) {
				name = ringtone.getTitle(cxt);
			}
		}
		return name;
	}

	@Deprecated
	public static Uri getSysDefaultAlarm() {
		return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
	}

	@Override
	public int getSDCardFileCount() {
		// Returns 0 when the query yields no cursor. Counts every row, without the strike,
		// recording and size filters of findSDCardListAsync.
		ContentResolver contentResolver = mContext.getContentResolver();
		int count = 0;
		Cursor cursor = contentResolver.query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
				MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
		try {
			if (cursor != null) {
				count = cursor.getCount();
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return count;
	}

	private boolean isRecordFile(String path) {
		if (path == null) {
			return false;
		}

		// Only the argument is lowercased; the prefix from SDCardUtils.getPath is compared as it
		// is.
		String rPath = path.toLowerCase();
		return rPath.startsWith(SDCardUtils.getPath(RECORD_PATH));
	}

	private void findSDCardListAsync(final OnListUpdatedListener listener) {
		ContentResolver contentResolver = mContext.getContentResolver();
		Cursor tmp = null;
		
		try {
			// query may throw IllegalArgumentException
			tmp = contentResolver.query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null,
					null, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
			
		} catch (IllegalArgumentException e) {}
		
		// A failed query still ends the listing with onEnd and no onUpdated.
		if (tmp == null) {
			
			if (listener != null) {
				listener.onEnd();
			}
			
		} else {
			
			final Cursor cursor = tmp;
			// An empty result or a false SDCardUtils.exist() also ends with only onEnd.
			if (cursor != null && cursor.moveToFirst() && SDCardUtils.exist()) {
				new AsyncTask<Void, MediaFile, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						List<MediaFile> list = new ArrayList<MediaFile>();

						try {
							do {
								String url = cursor.getString(cursor
										.getColumnIndex(MediaStore.Audio.Media.DATA));

								// Strike files and recordings are skipped so they show up only in
								// their own lists. continue in a do-while still reaches
								// moveToNext.
								if (StrikePackageUtils.isStrikeFile(url)
										|| isRecordFile(url)) {
									continue;
								}

								long size = cursor.getLong(cursor
										.getColumnIndex(MediaStore.Audio.Media.SIZE));
								// Only files over 100 * 1024 = 102,400 bytes are listed, so a 90
								// KB clip is dropped.
								if (size > 100 * 1024) {
									String name = cursor.getString(cursor
											.getColumnIndex(MediaStore.Audio.Media.TITLE));
									String singer = cursor.getString(cursor
											.getColumnIndex(MediaStore.Audio.Media.ARTIST));
									MediaFile mediaFile = new MediaFile();
									mediaFile.setName(name);
									mediaFile.setSize(size);
									mediaFile.setPath(url);
									mediaFile.setSinger(singer);
									list.add(mediaFile);
								}
							} while (cursor.moveToNext());
						} finally {
							// 无论何时都应关闭游标
							cursor.close();
						}
						// Everything goes out as one batch, unlike the system list's batches of
						// six.
						publishProgress(list.toArray(new MediaFile[] {}));
						return null;
					}

					@Override
					protected void onProgressUpdate(MediaFile... values) {
						listener.onUpdated(Arrays.asList(values));
					}

					@Override
					protected void onPostExecute(Void result) {
						listener.onEnd();
					}
				}.execute();
			} else {
				if (listener != null) {
					listener.onEnd();
				}
			}
		}
		
	}

	private void findRecordListAsync(final OnListUpdatedListener listener) {
		if (listener != null) {
			new AsyncTask<Void, MediaFile, List<MediaFile>>() {

				@Override
				protected List<MediaFile> doInBackground(Void... params) {
					try {
						// getMediaFile builds an ArrayList, so the cast holds. After an exception,
						// null is returned and handed to onUpdated.
						return (ArrayList<MediaFile>) getRecordList();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (SDCardUtils.SDCardNotFoundExcetpion e) {
						e.printStackTrace();
					}

					return null;
				}

				@Override
				protected void onPostExecute(List<MediaFile> result) {
					listener.onUpdated(result);
					listener.onEnd();
				}
			}.execute();
		}
	}

	@Override
	public void findListAsync(int ringType, OnListUpdatedListener listener) {
		// An unknown ring type does nothing, and the listener gets no callbacks.
		switch (ringType) {
		case RING_TYPE_SYSTEM:
			findSystemListAsync(listener);
			break;
		case RING_TYPE_SDCARD:
			findSDCardListAsync(listener);
			break;
		case RING_TYPE_RECORD:
			findRecordListAsync(listener);
			break;
		default:
			break;
		}
	}

	@Override
	public int getFileType(String path) {
		if (path == null) {
			return -1;
		} else if (DefaultRingtoneUtils.getDefaultGetupRingtone(mContext)[1].equals(path)) {
			// 通过与系统内置铃声比较
			return MediaLogicImpl.RING_TYPE_SYSTEM;
		} else if (DefaultRingtoneUtils.getDefaultDiDiRingtone(mContext)[1].equals(path)) {
			return MediaLogicImpl.RING_TYPE_SYSTEM;
		} else if (DefaultRingtoneUtils.getDefaultRingtone(mContext)[1].equals(path)) {
			return MediaLogicImpl.RING_TYPE_SYSTEM;
		} else if (path.startsWith("content://")) {
			// 通过uri判断是否是系统文件
			return MediaLogicImpl.RING_TYPE_SYSTEM;
		} else if (path.indexOf(RECORD_PATH) > -1) {
			return MediaLogicImpl.RING_TYPE_RECORD;
		}

		return MediaLogicImpl.RING_TYPE_SDCARD;
	}

	@Override
	public List<MediaFile> getRecordList() throws IOException,
			SDCardUtils.SDCardNotFoundExcetpion {
		// makeSureDirExist runs before listing. getMediaFile still returns null if the path is not
		// a directory.
		String recordPath = getRecordPath();
		SDCardUtils.makeSureDirExist(recordPath);
		return getMediaFile(getRecordPath());
	}

	@Override
	public int getRecordCount() {
		// Counts every entry, including subfolders and files of any extension, unlike the filtered
		// getRecordList. Returns 0 when the folder cannot be listed.
		File f = new File(getRecordPath());
		File[] fs = f.listFiles();
		return fs == null ? 0 : fs.length;
	}

	private String getRecordPath() {
		String path = SDCardUtils.getPath(RECORD_PATH);
		return path;
	}

	@Override
	public File createRecordFile() throws IOException, SDCardUtils.SDCardNotFoundExcetpion {
		Date d = new Date();
		// The name has one-second resolution, so two calls within the same second return the same
		// File. Only the directory is prepared; the file itself is not created here.
		SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String fileName = "Rec_" + s.format(d) + ".amr";
		String recordPath = getRecordPath();
		SDCardUtils.makeSureDirExist(recordPath);
		return new File(getRecordPath(), fileName);
	}

	@Override
	public void deleteAllRecordList() {
		// Deletes only direct entries, and the results of delete() are ignored.
		File file = new File(getRecordPath());
		String[] subFile = file.list();
		if (subFile == null) {
			return;
		}
		for (String temp : subFile) {
			File itemF = new File(file.getPath(), temp);
			itemF.delete();
		}
	}

	/**
	 * onStart is called only by the system-ringtone path, and onUpdated may receive null from the
	 * record path.
	 */
	public interface OnListUpdatedListener {
		public void onStart();

		public void onUpdated(List<MediaFile> list);

		public void onEnd();
	}

}
