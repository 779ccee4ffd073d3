/*
 * Backs up clocks, media settings and user data to one XML file on external storage, and restores
 * them from it. Progress, errors and completion go through a Handler to the single
 * ProcessorListener passed in most recently. Backup first renames the current file to a "last"
 * copy, then serializes into a temp file on a worker thread, and renames the temp file to the main
 * name only if no error was reported. Restore parses the file once as a check, then resets the
 * data and parses it again, adding each record. Afterwards it applies version upgrades and
 * reschedules the clocks. An optional Timer runs backup when the clock data has changed.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.torvonix.android.common.DeviceInfo;
import com.torvonix.android.common.utils.SDCardUtils;
import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.zdclock.dao.DAOFactory;
import com.torvonix.android.zdclock.dao.impl.ClockDAOImpl;
import com.torvonix.android.zdclock.dao.patcher.TitlePacherUtils;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.global.Constant;
import com.torvonix.android.zdclock.logic.IBackupLogic;
import com.torvonix.android.zdclock.logic.IClockLogic;
import com.torvonix.android.zdclock.logic.IMediaSettingsLogic;
import com.torvonix.android.zdclock.logic.IUsrDataLogic;
import com.torvonix.android.zdclock.logic.R;
import com.torvonix.android.zdclock.logic.backup.seri.ClockSerializer;
import com.torvonix.android.zdclock.logic.backup.seri.MediaSettingsSerializer;
import com.torvonix.android.zdclock.logic.backup.seri.UsrDataSerializer;
import com.torvonix.android.zdclock.logic.backup.seri.XmlAnalyzeManager;
import com.torvonix.android.zdclock.logic.backup.seri.XmlSerializerFactory;
import com.torvonix.android.zdclock.logic.impl.exception.AlreadyExistException;
import com.torvonix.android.zdclock.logic.impl.exception.InvalidNextAlarmTimeException;
import com.torvonix.android.zdclock.logic.impl.exception.TextTooLongException;
import com.torvonix.android.zdclock.logic.impl.exception.UniqueClockException;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.MediaSettings;
import com.torvonix.android.zdclock.model.UsrData;
import com.torvonix.android.zdclock.util.Logger;
import com.torvonix.android.zdclock.util.XmlSerializerUtils;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xmlpull.v1.XmlSerializer;

public class BackupLogicImpl implements IBackupLogic {
	private static IBackupLogic instance;

	private static final int DATA_VER = 2;
	private static final String FILE_PATH = "/sdcard/.zdclock/";
	private static final String FILE_NAME = "zdclock_data.xml";
	private static final String TEMP_FILE_NAME = "zdclock_data.tmp";
	private static final String LAST_FILE_NAME = "zdclock_data_last.xml";
	
	/**
	 * Set when a backup starts and cleared on each early return, or by the worker thread before it
	 * renames the temp file.
	 */
	private static boolean isBackuping = false;
	
	private static final String OBJECT_KEY = "object_key";
	private static final String PROCESSOR_VALUE_KEY = "processor_value";
	
	private static final int WHAT_PROCESSOR = 0;
	private static final int WHAT_FINISH = 1;
	private static final int WHAT_ERROR = 2;
	
	private Context mContext;
	private IMediaSettingsLogic mMediaSettingsLogic;
	private IUsrDataLogic mUsrDataLogic;
	private IClockLogic mClockLogic;
	private ProcessorListener mListener;
	
	/**
	 * Total record count used in progress callbacks: set from all three lists during backup, and
	 * from each clock's total during restore.
	 */
	private int mTotal;
	/**
	 * The exception travels in this field, not in the message, so the handler reports whatever it
	 * holds when it runs and then clears it.
	 */
	private Exception mError;
	
	private Timer mAutoBackupTimer;
	
	/**
	 * Built with the no-argument constructor, so the listener callbacks run on the Looper of the
	 * thread that created this object, not on the worker thread.
	 */
	private Handler mHandler = new Handler(){
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_PROCESSOR:
				if(mListener != null) {
					Serializable obj = msg.getData().getSerializable(OBJECT_KEY);
					mListener.onProcessor(mTotal, msg.getData().getInt(PROCESSOR_VALUE_KEY), obj);
				}
				break;
			
			case WHAT_FINISH:
				if(mListener != null) {
					mListener.onFinish((Boolean) msg.obj);
				}

                // Clearing the changed flag makes isNeedBackup return false until clock data is
                // marked changed again; this also happens after a restore.
                ClockDAOImpl.setDataChanged(mContext, false);
				break;
			
			case WHAT_ERROR:
				if(mListener != null) {
					mListener.onError(mError);
					mError = null;
				}
				break;

			default:
				break;
			}
		}
	};

	private BackupLogicImpl(Context context) {
		this.mContext = context;
		mMediaSettingsLogic = LogicFactory.getMediaSettingsLogic(mContext);
		mUsrDataLogic = LogicFactory.getUsrDataLogic(mContext);
		mClockLogic = LogicFactory.getClockLogic(mContext);
	}
	
	static IBackupLogic getInstance(Context context) {
		if(instance == null) {
			instance = new BackupLogicImpl(context);
		}
		
		return instance;
	}

	/**
	 * 备份上一个文件
	 */
	private void backupLastFile() {
		// Only one older copy is kept: any previous last file is deleted, then the current backup
		// is renamed over it.
		File backupFile = new File(getBackupFilePath());
		if(backupFile.exists()) {
			File lastFile = new File(getLastBackupFile());
			if(lastFile.exists()) {
				lastFile.delete();
			}
			
			backupFile.renameTo(lastFile);
		}
	}

	/* (non-Javadoc)
	 * @see com.torvonix.android.zdclock.logic.IBackupLogic#backup(com.torvonix.android.zdclock.logic.impl.BackupLogicImpl.ProcessorListener)
	 */
	@Override
	public void backup(final ProcessorListener listener) {
		isBackuping = true;
		
		mListener = listener;
		if(mListener != null)
			mListener.onStartProcess();
		
		try {
			SDCardUtils.makeSureDirExist(FILE_PATH);
		} catch (Exception e) {
			isBackuping = false;
			if(mListener != null) {
				mListener.onError(e);
			}
			return;
		}
		
		final String tempFilePath = getBackupTempFilePath();
		final File tempFile = new File(tempFilePath);
		try {
			// createNewFile leaves an existing temp file in place; the file's presence is what
			// isLastBackupSuccess checks.
			tempFile.createNewFile();
		} catch (IOException e) {
			isBackuping = false;
			if(mListener != null) {
				mListener.onError(e);
			}
			return;
		}
		
		// The current backup is moved to the last name before writing starts, so while a backup
		// runs, or after it fails, no file exists under the main name.
		backupLastFile();
		
		new Thread(){
			public void run() {
				// A one-element array lets the anonymous listener set a flag that the thread reads
				// once createDocument returns.
				final boolean[] failed = new boolean[1];
				XmlSerializerUtils.createDocument(tempFilePath, "zdclock", new XmlSerializerUtils.XmlSerializerListener() {

					@Override
					public void startBody(XmlSerializer xml) throws IOException {
						serializerList(xml);
					}

					@Override
					public void onError(Exception e) {
						failed[0] = true;
						sendErrorMessage(e);
					}
				});
				
				// The temp file is renamed only if serialization reported no error.
				isBackuping = false;
				
				try {
					File dest = new File(getBackupFilePath());
					if(!failed[0]) {
						// A successful rename removes the temp file, so isLastBackupSuccess no
						// longer reports a failure.
						tempFile.renameTo(dest);
					}
				} catch (Exception e) {
					Logger.e(e);
				}
			}
		}.start();
	}
	
	/* (non-Javadoc)
	 * @see com.torvonix.android.zdclock.logic.IBackupLogic#restore(com.torvonix.android.zdclock.logic.impl.BackupLogicImpl.ProcessorListener)
	 */
	@Override
	public void restore(ProcessorListener listener) {
		mListener = listener;
		
		if(mListener != null)
			mListener.onStartProcess();
		
		// onStartProcess has already been called, so a missing card shows up to the listener as an
		// error after the start.
		if(!SDCardUtils.exist()) {
			sendErrorMessage(new SDCardUtils.SDCardNotFoundExcetpion());
		} else {
			new Thread(){
				// A field of the thread, not a local, so the anonymous analyze listener can set it
				// and sendFinishMessage can read it.
				protected boolean isHasSecurityClock;
				@Override
				public void run() {
					// The file is read through once before anything is reset, so a missing or
					// unreadable file leaves the existing clocks in place.
					try {
						FileReader checkReader = new FileReader(new File(getBackupFilePath()));
						try {
							// No content handler is set, so this pass only checks that the file
							// opens and parses; nothing is read into the app.
							SAXParserFactory checkFactory = SAXParserFactory.newInstance();
							checkFactory.setNamespaceAware(true);
							XMLReader checkXmlReader = checkFactory.newSAXParser().getXMLReader();
							checkXmlReader.parse(new InputSource(checkReader));
						} finally {
							checkReader.close();
						}
					} catch (Exception e) {
						Logger.e("import xml file exception", e);
						sendErrorMessage(e);
						return;
					}
					// Reached only after the check parse succeeded.
					mClockLogic.initBasicData();
					ConfigManager.getInstance(mContext).setTemplateListInitialized(false);
					ConfigManager.getInstance(mContext).setHaveUsedClock();
					XmlAnalyzeManager handler = new XmlAnalyzeManager(new XmlAnalyzeManager.OnAnalyzeListener(){

						@Override
						public void onFindClock(int total, int index,
								Clock clock) {
							// Each clock callback updates the total; media settings and user data
							// do not.
							mTotal = total;
							
							if(clock.isSecurity()) {
								isHasSecurityClock = true;
							}
							
							try {
								// Converting before the add means the upgraded template id and
								// data list are what get stored.
								checkForVersion(clock);
								mClockLogic.addClockWithoutSchedule(clock);
								// Progress is sent only for clocks that were added; skipped clocks
								// send no progress message.
								sendMessage(index, clock);
							} catch (Exception e) {
                                // 忽略唯一性、下次触发时间异常
                                boolean b = e instanceof UniqueClockException  || e instanceof InvalidNextAlarmTimeException;
                                if(!b) // 其他异常均提示
                                    sendErrorMessage(e);
							}
						}

						@Override
						public void onFindMediaSettings(int total, int index,
								MediaSettings mediaSettings) {
							mMediaSettingsLogic.updateByTid(mediaSettings);
							sendMessage(index, mediaSettings);
						}

						@Override
						public void onFindUsrData(int total, int index,
								UsrData usrData) {
                            // Duplicates and over-long text are skipped silently, and progress is
                            // still reported for them.
                            try {
                                mUsrDataLogic.add(usrData);
                            } catch (AlreadyExistException e) {
                            } catch (TextTooLongException e) {
                            }
							sendMessage(index, usrData);
						}
						
						
					});
					
					SAXParserFactory spf = SAXParserFactory.newInstance();
					// The handler reads localName, which only a namespace-aware parser fills (Android's default).
					spf.setNamespaceAware(true);
			        try {
			        	FileReader fr = new FileReader(new File(getBackupFilePath()));
						SAXParser sp = spf.newSAXParser();
			        	XMLReader xmlReader = sp.getXMLReader();
			        	// 不解析外部实体
			        	try {
			        		// If the parser does not support these features, the exception is
			        		// swallowed and parsing goes on with its default settings.
			        		xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			        		xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			        	} catch (Exception ignored) {
			        	}
			        	xmlReader.setContentHandler(handler);
			            xmlReader.parse(new InputSource(fr));  
					} catch (Exception e) {
						Logger.e("import xml file exception", e);
                        sendErrorMessage(e);
					}
			        
			        // Files written now carry ver 2 and skip both steps; a ver 0 file runs both,
			        // and a ver 1 file only updates the alarm style.
			        if(handler.getVersion() < 1) {
			        	checkForVersion1();
			        }
			        
			        if(handler.getVersion() < 2) {
			        	DAOFactory.getClockDAO(mContext).updateAlarmStyle();
			        }
			        
			        //恢复操作完后,重新Schedule
			        mClockLogic.schedule();
			        
			        sendFinishMessage(isHasSecurityClock);
				}
			}.start();
		}
	}

	/**
	 * 旧版本数据需要将所有的闹钟标题重新自动生成
	 */
	private void checkForVersion1() {
		List<Clock> clockList = mClockLogic.getAllCLockList();
		if(clockList != null && !clockList.isEmpty()) {
			for(Clock clock : clockList) {
				String title = TitlePacherUtils.getDefaultTitle(mContext, clock, clock.getTid());
				mClockLogic.updateTitle(clock.getId(), title);
			}
			
			// Titles are changed before the schedule call; restore calls schedule again
			// afterwards.
			mClockLogic.schedule();
		}
	}
	
	private void checkForVersion(Clock clock) {
		// TPL_EVERY_WEEK clocks are moved to TPL_GAP_WEEK before they are added.
		if(clock.getTid() == Constant.TPL_EVERY_WEEK) { // 旧模板ID TPL_EVERY_WEEK 改为 TPL_GAP_WEEK
			clock.setTid(Constant.TPL_GAP_WEEK);
		}
		else if(clock.getTid() == Constant.TPL_BY_MONTH) { // 模板参数为空时补全默认参数
			// An empty or null list is filled with the twelve values 0 through 11, and the loop
			// type is set to 0.
			List<Long> dataList = clock.getDataList();
			if(dataList == null || dataList.isEmpty()) {
				List<Long> dList = new ArrayList<Long>();
				dList.add(0L);dList.add(1L);dList.add(2L);dList.add(3L);dList.add(4L);dList.add(5L);
				dList.add(6L);dList.add(7L);dList.add(8L);dList.add(9L);dList.add(10L);dList.add(11L);
				clock.setDataList(dList);
                clock.setLoopType(0);
			}
		}
	}
	
	/**
	 * 序列化所有的数据
	 * @throws IOException 
	 */
	private void serializerList(XmlSerializer xmlObj) throws IOException {
		// The root element gets ver, create_time, os and total attributes before any child records
		// are written.
		xmlObj.attribute("", "ver", Integer.toString(DATA_VER));
		xmlObj.attribute("", "create_time", Long.toString(System.currentTimeMillis()));
		xmlObj.attribute("", "os", "Android_" + DeviceInfo.getSdkVersion());
		
		List<MediaSettings> msList = mMediaSettingsLogic.getMediaSettingsList();
		List<Clock> clockList = mClockLogic.getAllCLockList();
		List<UsrData> usrDataList = mUsrDataLogic.getUsrDataList();
		
		if(clockList != null) 
			mTotal = clockList.size();
		
		if(msList != null) 
			mTotal += msList.size();
		
		if(usrDataList != null)
			mTotal += usrDataList.size();
		
		xmlObj.attribute("", "total", mTotal + "");
		
		// One index runs across all three sections, so progress is continuous: 3 clocks, 2 media
		// settings and 1 user data give a total of 6 and indexes 0 to 5.
		int index = 0;
		boolean isHasSecurityClock = false;
		if(clockList != null) {
			ClockSerializer cs = XmlSerializerFactory.getClockSerializer(xmlObj, "clock");
			for(Clock clock : clockList) {

				if(clock.isSecurity()) {
					isHasSecurityClock = true;
				}
				
				// Extra info is loaded per clock and attached before serializing, so it is written
				// along with the clock.
				clock.setExtraInfoList(mClockLogic.getClockExtraInfoList(clock.getId()));
				cs.serializer(clock);
				sendMessage(index++, clock);
			}
		}
		
		if(msList != null) {
			MediaSettingsSerializer mss = XmlSerializerFactory.getMediaSettingsSerializer(xmlObj, "media_settings");
			for(MediaSettings ms : msList) {
				mss.serializer(ms);
				sendMessage(index++, ms);
			}
		}

		if(usrDataList != null) {
			UsrDataSerializer uds = XmlSerializerFactory.getUsrDataSerializer(xmlObj, "usr_data");
			for(UsrData ud : usrDataList) {
				uds.serializer(ud);
				sendMessage(index++, ud);
			}
		}
		
		// This is sent from inside startBody, before createDocument returns and before the temp
		// file is renamed, so onFinish can reach the listener while the main file is still
		// missing.
		sendFinishMessage(isHasSecurityClock);
	}

	private void sendErrorMessage(Exception e) {
		Message msg = mHandler.obtainMessage(WHAT_ERROR);
		mError = e;
		mHandler.sendMessage(msg);
	}
	
	private void sendFinishMessage(boolean isHasSecurityClock) {
		Message msg = mHandler.obtainMessage(WHAT_FINISH);
		msg.obj = isHasSecurityClock;
		mHandler.sendMessage(msg);
	}
	
	private void sendMessage(int index, final Serializable object) {
		Message msg = mHandler.obtainMessage(WHAT_PROCESSOR);
		Bundle data = new Bundle();
		data.putSerializable(OBJECT_KEY, object);
		data.putInt(PROCESSOR_VALUE_KEY, index);
		msg.setData(data);
		
		mHandler.sendMessage(msg);
	}

	/* (non-Javadoc)
	 * @see com.torvonix.android.zdclock.logic.IBackupLogic#getLastBackupTime()
	 */
	@Override
	public long getLastBackupTime() throws SDCardUtils.SDCardNotFoundExcetpion {
		if(!SDCardUtils.exist()) {
			throw new SDCardUtils.SDCardNotFoundExcetpion();
		} else {
			String filePath = getBackupFilePath();
			File file  = new File(filePath);
            // Returns 0 when no backup file exists; getLastBackupFileInfo reads 0 as file not
            // found.
            return file.isFile() ? file.lastModified() : 0;
		}
	}

	/* (non-Javadoc)
	 * @see com.torvonix.android.zdclock.logic.IBackupLogic#getLastBackupFileInfo(android.content.Context)
	 */
	@Override
	public String getLastBackupFileInfo(Context context) throws SDCardUtils.SDCardNotFoundExcetpion {
		String information = "";
		// The failure check comes first and needs no card, while getLastBackupTime throws when the
		// card is missing.
		if(!isLastBackupSuccess()) {
			information = context.getString(R.string.str_backup_last_failure);
		} else {
			long lastBackupTime = getLastBackupTime();
            if(lastBackupTime > 0) {
                String format = context.getString(R.string.date_pattern_yyyy_mm_dd_kk_mm_ss);
                String dateStr = TimeUtils.getDateFormatStr(lastBackupTime, format);
                String backupFilePath = getBackupFilePath();
                information = context.getString(R.string.str_data_backup_file_info, dateStr, backupFilePath);
            } else {
                information = context.getString(R.string.str_backup_file_not_found);
            }
		}
		
		return information;
	}

	/* (non-Javadoc)
	 * @see com.torvonix.android.zdclock.logic.IBackupLogic#getBackupFilePath()
	 */
	@Override
	public String getBackupFilePath() {
		return FILE_PATH.concat(FILE_NAME);
	}

	private String getBackupTempFilePath() {
		return FILE_PATH.concat(TEMP_FILE_NAME);
	}
	
	/**
	 * 获得上一个备份的文件
	 */
	private String getLastBackupFile() {
		return FILE_PATH.concat(LAST_FILE_NAME);
	}
	
	/**
	 * Static, so it reflects backups started from any caller, including the auto-backup timer.
	 */
	public static boolean isBackuping() {
		return isBackuping;
	}

	/* (non-Javadoc)
	 * @see com.torvonix.android.zdclock.logic.IBackupLogic#isNeedBackup(android.content.Context)
	 */
	@Override
	public boolean isNeedBackup(Context context) {
		//闹钟从未使用时，不需自动备份
		if(mClockLogic.isNeverUsed()) {
			return false;
		} else {
			// Otherwise the decision rests on the changed flag that the finish message clears.
			return ClockDAOImpl.isDataChanged(context);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.torvonix.android.zdclock.logic.IBackupLogic#setupAutoBackup()
	 */
	@Override
	public void setupAutoBackup() {
		// Cancelling first keeps only one timer active when this is called repeatedly.
		stopAutoBackup();
		mAutoBackupTimer = new Timer();
		// The first check runs after 5 minutes (300000 ms), then about every 24 hours (86400000
		// ms); backup runs on the timer thread with no listener.
		mAutoBackupTimer.schedule(new TimerTask(){
			@Override
			public void run() {
				if(isNeedBackup(mContext)) {
					backup(null);
				}
			}
		}, 5 * 60 * 1000, 24 * 60 * 60 * 1000);
	}
	
	/* (non-Javadoc)
	 * @see com.torvonix.android.zdclock.logic.IBackupLogic#stopAutoBackup()
	 */
	@Override
	public void stopAutoBackup() {
		if(mAutoBackupTimer != null) {
			mAutoBackupTimer.cancel();
			mAutoBackupTimer = null;
		}
	}
	
	/* (non-Javadoc)
	 * @see com.torvonix.android.zdclock.logic.IBackupLogic#isLastBackupSuccess()
	 */
	@Override
	public boolean isLastBackupSuccess() {
		boolean result = true;
		
		File tempFile = new File(getBackupTempFilePath());
		// Reports failure only when both files exist and the temp file is not older than the
		// backup: a temp file at 1000 ms and a backup at 900 ms gives false.
		if(tempFile.isFile() && tempFile.exists()) {
			File backupFile = new File(getBackupFilePath());
            if((backupFile.isFile()) && backupFile.exists() && tempFile.lastModified() >= backupFile.lastModified()) {
				result = false;
			}
		}
		
		return result;
	}
	
	/* (non-Javadoc)
	 * @see com.torvonix.android.zdclock.logic.IBackupLogic#isBackupFileExist()
	 */
	@Override
	public boolean isBackupFileExist() {
		File file = new File(getBackupFilePath());
		return file.isFile() && file.exists();
	}

	/**
	 * current is the zero-based index from the sending loop, and object is the record just
	 * handled.
	 */
	public interface ProcessorListener{
		void onProcessor(int total, int current, Object object);
		void onStartProcess();
		void onFinish(boolean isHasSecurityClock);
		void onError(Exception e);
	}
}
