/*
 * Records app usage events as comma-separated lines of the form key,timestamp[,values] in a local
 * cache through CacheUtil, then aggregates the last 24 hours of those lines and sends them, with
 * device and clock-list summaries, as key/value rows through HttpDataSender. reportBasicInfo
 * resets the static counters, sends a basic-info batch and then calls reportUserOperateInfo. That
 * method runs initReportDate to fill the static '$'-joined fields and maps before it builds its
 * own batch. All aggregation state is static, so the order reset, scan, serialize matters. When a
 * caller passes no listener, the default listeners append the batch URL to a LogCache file, which
 * only writes when a flag file exists.
 */
package com.torvonix.android.pad.zdclock.util;

import android.content.Context;
import android.os.Environment;

import com.torvonix.android.common.DeviceInfo;
import com.torvonix.android.common.ZDWorkdsUUID;
import com.torvonix.android.common.utils.SDCardUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.util.AppendToFile;
import com.torvonix.android.zdclock.util.CacheUtil;
import com.torvonix.android.zdclock.util.ReadFromFile;
import com.torvonix.jvm.common.net.HttpDataSender;
import com.torvonix.jvm.common.net.IDataSender.OnFailListener;
import com.torvonix.jvm.common.net.IDataSender.OnSuccessListener;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class DataReportUtils {
	/**
	 * Created lazily by the listener callbacks. LogCache is a non-static inner class, so building
	 * one needs an enclosing instance.
	 */
	private static DataReportUtils mInst;
	// 这里的Map 第一个key是tid，第二个key是延迟时间,map里的值是延迟发生的次数
	private static Map<Integer, Map<Integer, Integer>> mDelayMap = null;
	/**
	 * Maps a template id to the number of "acap" records seen in the last 24 hours. It stays null
	 * until the first such record, and getAlarmPopupInfo then reports an empty string.
	 */
	private static Map<Integer, Integer> mAlarmMap = null;
	
	/**
	 * Each of these fields holds a '$'-joined string that initReportDate rebuilds, such as "3$1"
	 * for three cdj and one djas records. initStaticValue clears all of them except this one and
	 * mSlipAndClick, and initReportDate overwrites every one on each run.
	 */
	static String mGotoNextAlarm = "";				// 进入下一个闹钟及下一个闹钟确认
	static String mShowFirstAndSecond = ""; 	// 第一次和第二次登录
	static String mSleepShowAndSlipAndStay = ""; 	// 更多页面进入、侧滑及停留
	static String mCalendarShowAndStay = ""; 		// 日历进入及停留
	static String mTempleteAndCalendarAndStay = ""; // 模版编辑页面和日历下添加模板及模板停留
	static String mNoteAndTitle = ""; 				// 备注和标题完成数
	static String mSlipAndClick = ""; 				// 侧滑和单击统计
	static String mPortraitInfo = ""; 				// 竖屏模式次数及停留
	static String mLandscapeInfo = ""; 				// 横屏模式次数及停留
	static String mHotAreaClick = ""; 				// 热区点击
	static String mHotAreaDetailClick = ""; 		// 热区点击进入详情
	static String mHotAreaAddClock = ""; 			// 热区添加闹钟统计
	static String mHotAreaAfter = ""; 				// 热区添加闹钟后启动的点击统计
	
	// 重置统计数据
	static void initStaticValue() {
		// Setting the maps to null rather than clearing them makes countTimes and
		// countTplAlarmTimes allocate fresh maps, so a new scan does not add to the previous
		// counts.
		mAlarmMap = null;
		mDelayMap = null;
		mShowFirstAndSecond = "";
		mSleepShowAndSlipAndStay = "";
		mCalendarShowAndStay = "";
		mTempleteAndCalendarAndStay = "";
		mNoteAndTitle = "";
		mPortraitInfo = "";
		mLandscapeInfo = "";
		mHotAreaClick = "";
		mHotAreaDetailClick = "";
		mHotAreaAddClock = "";
		mHotAreaAfter = "";
	}
	
	private DataReportUtils() {
		
	}
	
	private static DataReportUtils getInstance() {
		if (mInst == null) {
			mInst = new DataReportUtils();
		}
		return mInst;
	}
	
	/**
	 * Only appends when LogCache.isLogEnabled finds the flag file; otherwise the data is dropped.
	 */
	private void cacheDataOnFailed(String data) {
		LogCache cache = new LogCache();
		cache.put(data);
	}
	
	/**
	 * Used by report when the caller passes a null success listener. It logs the URL and then
	 * calls CacheUtil.CleanCache, the same call the scans make on a malformed record.
	 */
	private static OnSuccessListener mDefOnSuccess = new OnSuccessListener() {
		public void onSuccess(String[][] data, String url) {
			if (url != null) {
				getInstance().cacheDataOnFailed(url);
				CacheUtil.CleanCache();
			}
		}
	};
	
	/**
	 * Unlike the success path this does not call CleanCache, so the cached event lines stay in
	 * place for a later run.
	 */
	private static OnFailListener mDefOnFailed = new OnFailListener() {
		public void onFail(String[][] data, String url) {
			// 缓存已经失败的记录
			if (url != null) {
				getInstance().cacheDataOnFailed(url);
			}
		}
	};
	
	/**
	 * A null listener is replaced by the matching default. Each call sends one batch, so listeners
	 * passed to reportBasicInfo fire once for each of its two batches.
	 */
	private static void report(String[][] reportList, OnSuccessListener onSuccess, OnFailListener onFail) {
		OnSuccessListener sucListener = onSuccess == null ? mDefOnSuccess : onSuccess;
		OnFailListener failListener = onFail == null ? mDefOnFailed : onFail;
		
		HttpDataSender sender = HttpDataSender.getInstance("stats.service.example");
		sender.put(reportList, sucListener, failListener);
	}
	
	private static String getBoolean(boolean flag) {
		// Maps true to "1" and false to "0", the same encoding getWidgetUse writes inline.
		return flag ? "1" : "0";
	}
	
	private static String getAppendedChannel(Context context) {
		// Joins the channel from getChannel with the resource channel, for example "ABCDEFGHIJ$"
		// plus the resource value. When no valid channel file exists, both halves are the resource
		// value.
		return getChannel(context) + "$" + context.getString(R.string.channel);
	}

	/**
	 * Sends device data first and then the user-operation batch through the same listeners.
	 */
	public static void reportBasicInfo(Context context, OnSuccessListener onSuccess, OnFailListener onFail) {
    	// 这里的值初始化一次
		initStaticValue();

		// Each row is a {key, value} pair. "tl" comes from getTemplateList, "ru" from
		// getRingUseInfo, and "t" is the send time in milliseconds.
		String[][] reportList = {
				{"an", "bi"},
				{"uuid", ZDWorkdsUUID.getUUID(context)},
				{"s", "1003"},
				{"t", Long.toString(System.currentTimeMillis())},
				{"c", Utils.getCounty(context)},
				{"ch", getAppendedChannel(context)},
				{"av", DeviceInfo.getVersionName(context)},
				{"pm", DeviceInfo.getModel()},
				{"sv", Integer.toString(DeviceInfo.getSdkVersion())},
				{"rv", DeviceInfo.getBoard()},
				{"tl", getTemplateList(context)},
				{"ru", getRingUseInfo(context)},
				{"ai", Utils.getUUID(context)}
		};
    	
		report(reportList, onSuccess, onFail);

		reportUserOperateInfo(context, onSuccess, onFail);
	}
	
	public static void reportUserOperateInfo(Context context, OnSuccessListener onSuccess, OnFailListener onFail) {
		// The array below reads the static fields when it is built, so the cache scan has to
		// finish first.
		initReportDate(context);
		// "uh" and "uk" are serialized from mAlarmMap and mDelayMap, which the scan filled. The
		// other u* values are the strings that initReportDate assigned.
		String [][] reportList = {
				{"s", "1003"},
				{"uuid", ZDWorkdsUUID.getUUID(context)},
				{"ai", Utils.getUUID(context)},
				{"an", "uoi"},
				{"ua", mShowFirstAndSecond},
				{"ub", mSleepShowAndSlipAndStay},
				{"uc", mCalendarShowAndStay},
				{"ud", mTempleteAndCalendarAndStay},
				{"ue", mSlipAndClick},
				{"uf", mGotoNextAlarm},
				{"ug", mNoteAndTitle},
				{"uh", getAlarmPopupInfo()},
				{"ui", mPortraitInfo},
				{"uj", mLandscapeInfo},
				{"uk", getDelayInfo()},
				{"ul", mHotAreaClick},
				{"um", mHotAreaDetailClick},
				{"un", mHotAreaAddClock},
				{"uo", mHotAreaAfter}
		};
		report(reportList, onSuccess, onFail);
	}
	
	// 统计最近24小时缓存中的操作记录
	private static void initReportDate(Context context) {
		// Each counter matches exactly one cache key, named in its trailing comment, and is
		// incremented once per matching line from the last 24 hours.
		int showFirst = 0;		// 第一次登录 csf
		int showSecond = 0;		// 第二次登录 css
		
		int enterSleep = 0;		// 进入更多 ces
		int slipOperate = 0;	// 更多页面侧滑次数 cso
		
		int enterCalendar = 0;	// 进入日历的点击次数 ccs
		
		int enterTemplete = 0;	// 进入模版的点击次数 cet
		int enterTempleteFromCalendar = 0;// 在日历下进入模板 cefc
		
		int noteComplete = 0;	// 添加闹钟时填写备注 cnc
		int titleComplete = 0;	// 添加闹钟时填写标题 ctc
		
		int listSlip = 0;		// 总的列表侧滑次数 cls
		int listClick = 0;		// 总的列表点击次数 clc
		int listClickHeaderGone = 0;// 点击列表的时候，一键响铃条消失掉的次数 clhg
		int listClickBackGone = 0;// 点击列表的时候，一键响铃条呈现的时候的关闭一键响铃次数 clcbg
		
		int gotoNextAlarm = 0;	// 进入下一个闹钟页面 cdj
		int gotoNextAlarmSure = 0;// 在下一个闹钟页面点击确定 djas
		
		int portraitCount = 0;	// 切换到竖屏次数 cp
		int landscapeCount = 0;	// 切换到横屏次数 cl
		
		int enterHotArea = 0;	// 点击热区总次数
		
		int enterMovie = 0;		// 点击热区电影
		int enterTV = 0;		// 点击热区电视剧
		int enterVariety = 0;	// 点击热区综艺
		
		int enterDetailMovie = 0;	// 进入热区详情电影
		int enterDetailTV = 0;		// 进入热区详情电视剧
		int enterDetailVariety = 0;	// 进入热区详情综艺
		
		int addClockMovie = 0;	// 热区详情电影添加闹钟
		int addClockTV = 0;		// 热区详情电视剧添加闹钟
		int addClockVariety = 0;// 热区详情综艺添加闹钟
		
		int afterMovie = 0;		// 热区详情电影设置闹钟后返回主页面点击
		int afterTV = 0;		// 热区详情电视设置闹钟后返回主页面点击
		int afterVariety = 0;	// 热区详情综艺设置闹钟后返回主页面点击
		
		CacheUtil cu = new CacheUtil();
		List<String> ls = new ArrayList<String>();
		// cu.get fills ls with cached lines and returns false when there are none. In that case
		// every counter stays 0 and the fields become strings such as "0$0".
		if (cu.get(ls)) {
			try{
				// The cutoff is now minus 86,400,000 ms. This product still fits in an int, so it
				// does not overflow before it is widened to long.
				long pre24Hours = System.currentTimeMillis() - 1000 * 60 * 60 * 24;	// 什么时候前的数据需要上传
				for (int i = 0; i < ls.size(); ++i) {
					// A line such as "cdj,T" splits into ["cdj","T"], where field 1 is always the
					// millisecond timestamp that doToCache wrote.
					String[] tmp = ls.get(i).split(",");
					
					// Lines with only a key are skipped without parsing.
					if (tmp.length > 1) {
						long dataTime = Long.parseLong(tmp[1]);
						if (dataTime >= pre24Hours) {
							// Plain counters require exactly two fields. Stay-time lines such as
							// "cst,T,ms" have three fields, match none of these branches and are
							// summed separately by getStayTimeFromCache.
							if (tmp[0].equals("csf") && tmp.length == 2) {
								showFirst++;
							} else if (tmp[0].equals("css") && tmp.length == 2) {
								showSecond++;
							} else if (tmp[0].equals("ces") && tmp.length == 2) {
								enterSleep++;
							} else if (tmp[0].equals("cso") && tmp.length == 2) {
								slipOperate++;
							} else if (tmp[0].equals("ccs") && tmp.length == 2) {
								enterCalendar++;
							} else if (tmp[0].equals("cet") && tmp.length == 2) {
								enterTemplete++;
							} else if (tmp[0].equals("cefc") && tmp.length == 2) {
								enterTempleteFromCalendar++;
							} else if (tmp[0].equals("cnc") && tmp.length == 2) {
								noteComplete++;
							} else if (tmp[0].equals("ctc") && tmp.length == 2) {
								titleComplete++;
							} else if (tmp[0].equals("cls") && tmp.length == 2) {
								listSlip++;
							} else if (tmp[0].equals("clc") && tmp.length == 2) {
								listClick++;
							} else if (tmp[0].equals("clhg") && tmp.length == 2) {
								listClickHeaderGone++;
							} else if (tmp[0].equals("clcbg") && tmp.length == 2) {
								listClickBackGone++;
							} else if (tmp[0].equals("cdj") && tmp.length == 2) {
								gotoNextAlarm++;
							} else if (tmp[0].equals("djas") && tmp.length == 2) {
								gotoNextAlarmSure++;
							} else if (tmp[0].equals("cp") && tmp.length == 2) {
								portraitCount++;
							} else if (tmp[0].equals("cl") && tmp.length == 2) {
								landscapeCount++;
							} else if (tmp[0].equals("acha") && tmp.length == 2) {
								enterHotArea++;
							} else if (tmp[0].equals("achm") && tmp.length == 2) {
								enterMovie++;
							} else if (tmp[0].equals("acht") && tmp.length == 2) {
								enterTV++;
							} else if (tmp[0].equals("achv") && tmp.length == 2) {
								enterVariety++;
							} else if (tmp[0].equals("achdm") && tmp.length == 2) {
								enterDetailMovie++;
							} else if (tmp[0].equals("achdt") && tmp.length == 2) {
								enterDetailTV++;
							} else if (tmp[0].equals("achacm") && tmp.length == 2) {
								addClockMovie++;
							} else if (tmp[0].equals("achact") && tmp.length == 2) {
								addClockTV++;
							} else if (tmp[0].equals("achacv") && tmp.length == 2) {
								addClockVariety++;
							} else if (tmp[0].equals("acham") && tmp.length == 2) {
								afterMovie++;
							} else if (tmp[0].equals("achat") && tmp.length == 2) {
								afterTV++;
							} else if (tmp[0].equals("achav") && tmp.length == 2) {
								afterVariety++;
							} else if (tmp[0].equals("achdv") && tmp.length == 2) {
								enterDetailVariety++;
							} else if (tmp[0].equals("acap") && tmp.length == 3) {
								countTplAlarmTimes(Integer.parseInt(tmp[2]));
							} else if (tmp[0].equals("acad") && tmp.length == 4) {
								countTimes(Integer.parseInt(tmp[2]), Integer.parseInt(tmp[3]));
							}
						}
					}
				}
			} catch (NumberFormatException e) {
				CacheUtil.CleanCache();
			}
		}

		// 第一次和第二次登录
		mShowFirstAndSecond = showFirst + "$" + showSecond;
		// 更多
		mSleepShowAndSlipAndStay = enterSleep + "$" + slipOperate + "$" + getStayTimeFromCache("cst");
		// 日历
		mCalendarShowAndStay = enterCalendar + "$" + getStayTimeFromCache("ccst");
		//模版
		mTempleteAndCalendarAndStay = enterTemplete + "$" + enterTempleteFromCalendar + "$" + getStayTimeFromCache("cest");
		// 添加闹钟填写信息
		mNoteAndTitle = noteComplete + "$" + titleComplete;
		// The fixed order is list slip, list click, header gone, back gone.
		mSlipAndClick = listSlip + "$" + listClick + "$" + listClickHeaderGone + "$" + listClickBackGone;
		
		mGotoNextAlarm = gotoNextAlarm + "$" + gotoNextAlarmSure;
		
		mPortraitInfo = portraitCount + "$" + getStayTimeFromCache("cpt");
		mLandscapeInfo = landscapeCount + "$" + getStayTimeFromCache("clt");
		
		mHotAreaClick = enterHotArea + "$" + enterMovie + "$" + enterTV + "$" + enterVariety;
		mHotAreaDetailClick = enterDetailMovie + "$" + enterDetailTV + "$" + enterDetailVariety;
		
		mHotAreaAddClock = addClockMovie + "$" + addClockTV + "$" + addClockVariety;
		
		mHotAreaAfter = afterMovie + "$" + afterTV + "$" + afterVariety;
		
	}
	
	/**
	 * Builds three '1'/'0' flags from ConfigManager, for example "1$0$1" when only widgets 1 and 3
	 * are set.
	 */
	private static String getWidgetUse(Context context) {
		StringBuffer re = new StringBuffer();
		if(ConfigManager.getInstance(context).isgWidget1()) {
			re.append('1');
		} else {
			re.append('0');
		}
		re.append('$');
		
		if(ConfigManager.getInstance(context).isgWidget2()) {
			re.append('1');
		} else {
			re.append('0');
		}
		re.append('$');
		
		
		if(ConfigManager.getInstance(context).isgWidget3()) {
			re.append('1');
		} else {
			re.append('0');
		}
		return re.toString();
	}

	/**
	 * Sorts every clock's ringtone path into a class. Null, empty or "android.resource" paths
	 * count as default. Then "zdclock/record" counts as recorded, then "content:" as system, and
	 * anything else as selected. The output order is default, system, recorded, selected: two
	 * default clocks and one content URI give "2$1$0$0".
	 */
	private static String getRingUseInfo(Context context) {		
		StringBuffer re = new StringBuffer();
		List<Clock> cl = new ArrayList<Clock>(); 
		int ringDef = 0;
		int ringRec = 0;
		int ringSys = 0;
		int ringSel = 0;
		
		cl = LogicFactory.getClockLogic(context).getAllCLockList();
		for (int i = 0; i < cl.size(); ++i) {
			Clock c = cl.get(i);
			String tmp = c.getMediaSettings().getRingtonePath();
			if (tmp == null || tmp.contains("android.resource") || tmp.equals("")) {
				ringDef++;
			} else {
				 // The recorded check comes before the content check, so a content URI that
				 // contains "zdclock/record" counts as recorded.
				 if (tmp.contains("zdclock/record")) {
					 ringRec++;
				 } else if (tmp.contains("content:")) {
					 ringSys++;
				 } else {
					 ringSel++;
				 }
			}
		}
		
		re.append(ringDef);
		re.append('$');
		re.append(ringSys);
		re.append('$');
		re.append(ringRec);
		re.append('$');
		re.append(ringSel);
		return re.toString();
	}
	
	/**
	 * Groups all clocks by template id and counts totals and disabled clocks. For tid 3 with two
	 * clocks, one of them disabled, and tid 5 with one enabled clock, the result is "3,2,1$5,1,0",
	 * in HashMap iteration order.
	 */
	private static String getTemplateList(Context context) {		
		StringBuffer re = new StringBuffer();
		List<Clock> cl = new ArrayList<Clock>();
		cl = LogicFactory.getClockLogic(context).getAllCLockList();
		
		// key表示模板id，Pair表示该模板id的闹钟总数和关闭的闹钟数
		Map<Integer, Pair> map = new HashMap<Integer, Pair>();
		for (int i = 0; i < cl.size(); ++i) {
			Clock c = cl.get(i);
			if (map.containsKey(c.getTid())) {
				Pair p = map.get(c.getTid());
				p.TCount++;
				if (!c.isEnabled()) {
					p.TDisableCount++;
				}
				map.put(c.getTid(), p);
			} else {
				Pair p = new Pair();
				p.TCount = 1;
				p.TDisableCount = 0;
				if (!c.isEnabled()) {
					p.TDisableCount = 1;
				}
				map.put(c.getTid(), p);
			}
		}
		
		Set<Integer> keys = map.keySet();
		Iterator<Integer> keyIterator = keys.iterator();
		
		while(keyIterator.hasNext()){
			Integer key = keyIterator.next();
			re.append(key).append(',');
			re.append(map.get(key).toString());
		}
		// Removes the '$' that the last Pair.toString added. With no clocks the result is "".
		if (re.length() > 0) {
			re.deleteCharAt(re.length() - 1);
		}
		
		return re.toString();
	}
	
	/**
	 * Reads a channel from .ZDClock/channel.txt under external storage and accepts it only when it
	 * is exactly 10 characters long. When the file is absent, it writes the resource channel there
	 * so later calls find a file. Without external storage it always returns the resource value.
	 */
	public static String getChannel(Context context) {
		String channel;
		
		if (SDCardUtils.exist()) {
			File myDir = Environment.getExternalStorageDirectory();
			String dirName = SDCardUtils.makeSureFilePath(myDir.getParent());
			dirName += myDir.getName() + File.separator;
			
			File pn = new File(dirName + ".ZDClock/channel.txt");
			if (pn.exists() && !pn.isDirectory()) {
				String re[] = new String[1];
				ReadFromFile.readFileByLines(pn.getAbsolutePath(), re);
				// Any other length, or a null first entry, falls back to the resource channel, but
				// the file stays as it is.
				if (re[0] != null && re[0].length() == 10) {
					channel = re[0];
				} else {
					channel = context.getString(R.string.channel);
				}
			} else {
				channel = context.getString(R.string.channel);
				AppendToFile.appendMethodB(pn.getAbsolutePath(), channel);
			}
		} else {
			channel = context.getString(R.string.channel);
		}
		return channel;
	}
	
	/**
	 * Builds a histogram of ring durations. Values below 1 are used as they are, and larger ones
	 * are divided by 1000 with truncation, so 30500 becomes key 30. Every entry prints as
	 * "key,count$", including the last, and the string is also written to standard output.
	 */
	private static String getRingLenth(Context context) {		
		StringBuffer re = new StringBuffer();
		List<Clock> cl = new ArrayList<Clock>(); 
		
		cl = LogicFactory.getClockLogic(context).getAllCLockList();
		HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
		for (int i = 0; i < cl.size(); ++i) {
			Clock c = cl.get(i);
			long tmp = c.getMediaSettings().getDuration();
			int k = (tmp < 1) ? (int)tmp : (int)(tmp/1000);
			if (map.containsKey(k)) {
				int v = map.get(k);
				v++;
				map.put(k, v);
			} else {
				map.put(k, 1);
			}
		}
		
		Set<?> entries = map.entrySet();
		Iterator<?> it = entries.iterator();
		while(it.hasNext()) {
			Map.Entry mapi = (Map.Entry) it.next();
			re.append(mapi.getKey());
			re.append(',');
			re.append(mapi.getValue());
			re.append('$');
		}
		System.out.println(re.toString());
		return re.toString();
	}
	
	/**
	 * Sums the third field of "cacheKey,T,ms" lines from the last 24 hours, skipping values of 0
	 * or less, and returns whole seconds. For example, 1500 and 2700 add to 4200 ms, which returns
	 * "4".
	 */
	private static String getStayTimeFromCache(String cacheKey) {
		CacheUtil cu = new CacheUtil();
		List<String> ls = new ArrayList<String>();
		long sumTime = 0;//这里用了long可以保证int放不下的情况下也不会溢出。
		if (cu.get(ls)) {
			try{
				long pre24Hours = System.currentTimeMillis() - 1000 * 60 * 60 * 24;	// 什么时候前的数据需要上传
				for (int i = 0; i < ls.size(); ++i) {
					String[] tmp = ls.get(i).split(",");
					
					if (tmp.length > 1) {
						long dataTime = Long.parseLong(tmp[1]);
						if (dataTime >= pre24Hours) {
							if (tmp[0].equals(cacheKey) && tmp.length == 3) {
								long time = Long.parseLong(tmp[2]);
								if (time > 0) {
									sumTime += time;
								}
							}
						}
					}
				}
			} catch (NumberFormatException e) {
				// On a parse error the sum so far is still formatted and returned.
				CacheUtil.CleanCache();
			}
		}
		return formatMilliTime(sumTime);
	}
	
	// 将毫秒转换成以秒为单位
	public static String formatMilliTime(long mss){
		// Integer division truncates, so 1999 ms gives "1" and anything under 1000 gives "0".
		long seconds = (mss / 1000);
        return Long.toString(seconds);
	}
	
	/**
	 * Starts from the current clock list and appends a Clock for each recent "ac,T,id,tid" line.
	 * It also appends one for any other line of three or more fields, using field 1 as the id and
	 * field 2 as the tid. Template counts are then tallied as in getTemplateList, but the trailing
	 * '$' is kept.
	 */
	private static String getYesterdayClock(Context context) {		
		StringBuffer re = new StringBuffer();
		List<Clock> cl = new ArrayList<Clock>(); 
		cl = LogicFactory.getClockLogic(context).getAllCLockList();
		
		int noAlarm = 0;
		int delayAlarm = 0;
		int guide2add = 0;
		
		Clock c;
		CacheUtil cu = new CacheUtil();
		List<String> ls = new ArrayList<String>();
		if (cu.get(ls)) {
			try{
				Calendar cal = Calendar.getInstance();  
				// The cutoff uses Calendar's current time minus 24 hours, the same 86,400,000 ms
				// window as the other scans.
				long yes = cal.getTimeInMillis() - 1000 * 60 * 60 * 24;
				for (int i = 0; i < ls.size(); ++i) {
					 c = new Clock();
					 String[] tmp = ls.get(i).split(",");
					 
					 if (tmp.length > 1) {
						 long now = Long.parseLong(tmp[1]);
						 if (now >= yes) {
							 if (tmp[0].equals("ac") && tmp.length == 4) {
								 c.setTid(Integer.parseInt(tmp[3]));
								 c.setId(Long.valueOf(tmp[2]));
								 cl.add(c);
							 } else if (tmp[0].equals("cnm") && tmp.length == 2) {
								 noAlarm++;
							 } else if (tmp[0].equals("cdm") && tmp.length == 2) {
								 delayAlarm++;
							 } else if (tmp[0].equals("cga") && tmp.length == 3) {
								 guide2add++;
							 } else if (tmp.length >= 3) {
								 c.setTid(Integer.parseInt(tmp[2]));
								 c.setId(Long.valueOf(tmp[1]));
								 cl.add(c);
							 }
						 }
					 }
				}			
			} catch (NumberFormatException e) {
				CacheUtil.CleanCache();
			}
		}
		
		// key表示模板id，Pair表示该模板id的闹钟总数和关闭的闹钟数
		Map<Integer, Pair> map = new HashMap<Integer, Pair>();
		for (int i = 0; i < cl.size(); ++i) {
			c = cl.get(i);
			for (int j = i + 1; j < cl.size() - i - 1; ++j) {
				if (c.getId() == cl.get(j).getId()) {
					cl.remove(j);
				}
			}
			if (map.containsKey(c.getTid())) {
				Pair p = map.get(c.getTid());
				p.TCount++;
				if (!c.isEnabled()) {
					p.TDisableCount++;
				}
				map.put(c.getTid(), p);
			} else {
				Pair p = new Pair();
				p.TCount = 1;
				p.TDisableCount = 0;
				if (!c.isEnabled()) {
					p.TDisableCount = 1;
				}
				map.put(c.getTid(), p);
			}
		}
		
		Set<Integer> keys = map.keySet();
		Iterator<Integer> keyIterator = keys.iterator();
		while(keyIterator.hasNext()){
			Integer key = keyIterator.next();
			re.append(key).append(',');
			re.append(map.get(key).toString());
		}
		
		return re.toString();
	}
	
	/**
	 * Only writes an "ac" record to the cache. The data is sent later as part of the batch
	 * reports.
	 */
	public static void reportAddClock(Clock clock, Context context, OnSuccessListener onSuccess, OnFailListener onFail) {
		doAddtoCache(clock, context);
	}
	
	/**
	 * Writes "key,now", the two-field shape that initReportDate counts. For example,
	 * doToCache("cp") is counted as a portrait switch.
	 */
	public static void doToCache(String reportString) {
		CacheUtil cu = new CacheUtil();
		StringBuffer sb = new StringBuffer();
		sb.append(reportString);
		sb.append(",");
		sb.append(System.currentTimeMillis());
		cu.put(sb.toString());
	}
	
	/**
	 * Writes "key,now,value", the three-field shape that getStayTimeFromCache sums and that
	 * initReportDate's acap branch parses.
	 */
	public static void doToCacheWithValue(String reportString, String value) {
		CacheUtil cu = new CacheUtil();
		StringBuffer sb = new StringBuffer();
		sb.append(reportString);
		sb.append(",");
		sb.append(System.currentTimeMillis());
		sb.append(",");
		sb.append(value);
		cu.put(sb.toString());
	}
	
	/**
	 * 缓存延迟记录：acad,时间,模板id,延迟时间id
	 * 
	 * @param clock
	 * @param delayTimeId
	 */
	public static void doCacheAlarmDelay(Clock clock,int delayTimeId)
	{
		// The four fields match the length check in initReportDate's acad branch, which passes tid
		// and delayTimeId to countTimes.
		CacheUtil cu = new CacheUtil();
		StringBuffer sb = new StringBuffer();
		sb.append("acad");
		sb.append(",");
		sb.append(System.currentTimeMillis());
		sb.append(",");
		sb.append(clock.getTid());
		sb.append(",");
		sb.append( delayTimeId);
		cu.put(sb.toString());
	}
	public static void doGuideAddtoCache(int i) {
		// A "cga,T,i" line has three fields and is matched only by getYesterdayClock's cga branch.
		CacheUtil cu = new CacheUtil();
		StringBuffer sb = new StringBuffer();
		sb.append("cga");
		sb.append(",");
		sb.append(System.currentTimeMillis());
		sb.append(",");
		sb.append(i);
		cu.put(sb.toString());
	}

	/**
	 * 一键关闭响铃
	 */
	public static void doAlarmClosetoCache() {
		// getYesterdayClock's cnm branch counts this two-field line.
		CacheUtil cu = new CacheUtil();
		StringBuffer sb = new StringBuffer();
		sb.append("cnm");
		sb.append(",");
		sb.append(System.currentTimeMillis());
		cu.put(sb.toString());
	}
	
	/**
	 * 一键延时响铃
	 */
	public static void doAlarmDelaytoCache() {
		// getYesterdayClock's cdm branch counts this two-field line.
		CacheUtil cu = new CacheUtil();
		StringBuffer sb = new StringBuffer();
		sb.append("cdm");
		sb.append(",");
		sb.append(System.currentTimeMillis());
		cu.put(sb.toString());
	}
	
	/**
	 * 进入通知栏
	 */
	public static void doNotifyBarEntertoCache() {
		CacheUtil cu = new CacheUtil();
		StringBuffer sb = new StringBuffer();
		sb.append("ne");
		sb.append(",");
		sb.append(System.currentTimeMillis());
		cu.put(sb.toString());
	}
	
	// 下一个闹钟弹出点击停止
	public static void doGotoNextAlarmtoCache() {
		// initReportDate counts this as gotoNextAlarm, and it reports as the first half of
		// mGotoNextAlarm.
		CacheUtil cu = new CacheUtil();
		StringBuffer sb = new StringBuffer();
		sb.append("cdj");
		sb.append(",");
		sb.append(System.currentTimeMillis());
		cu.put(sb.toString());
	}
	
	public static void doGotoNextAlarmAndSuretoCache() {
		// This is the second half of mGotoNextAlarm.
		CacheUtil cu = new CacheUtil();
		StringBuffer sb = new StringBuffer();
		sb.append("djas");
		sb.append(",");
		sb.append(System.currentTimeMillis());
		cu.put(sb.toString());
	}
	
	public static void doEditHistClocktoCache(Clock clock) {
		// "hc,T,tid" has three fields, so getYesterdayClock's generic branch reads it with the
		// timestamp as the id.
		CacheUtil cu = new CacheUtil();
		StringBuffer sb = new StringBuffer();
		sb.append("hc");
		sb.append(",");
		sb.append(System.currentTimeMillis());
		sb.append(",");
		sb.append(clock.getTid());
		cu.put(sb.toString());
	}
	
	/**
	 * ac表示添加闹钟：ac,时间,闹钟id,模板id
	 */
	private static void doAddtoCache(Clock clock, Context context) {
		// The field order is id then tid, which is what getYesterdayClock's ac branch parses.
		CacheUtil cu = new CacheUtil();
		StringBuffer sb = new StringBuffer();
		sb.append("ac");
		sb.append(",");
		sb.append(System.currentTimeMillis());
		sb.append(",");
		sb.append(clock.getId());
		sb.append(",");
		sb.append(clock.getTid());
		cu.put(sb.toString());
	}
	private static void doPoptoCache(Clock clock, Context context) {
		// Same four-field layout as "ac", under the key "tc".
		CacheUtil cu = new CacheUtil();
		StringBuffer sb = new StringBuffer();
		sb.append("tc");
		sb.append(",");
		sb.append(System.currentTimeMillis());
		sb.append(",");
		sb.append(clock.getId());
		sb.append(",");
		sb.append(clock.getTid());
		cu.put(sb.toString());
	}
	private static void doEnterMainViewtoCache(Context context) {
		// Two-field "ec" line stamped with the current time.
		CacheUtil cu = new CacheUtil();
		StringBuffer sb = new StringBuffer();
		sb.append("ec");
		sb.append(",");
		sb.append(System.currentTimeMillis());
		cu.put(sb.toString());
	}
	
	public static void reportEnterMainViewClock( Context context) {
		doEnterMainViewtoCache(context);
	}
	
	public static void reportPopupClock(Clock clock, Context context, OnSuccessListener onSuccess, OnFailListener onFail) {
		doPoptoCache(clock, context);
	}
	
	/**
	 * Flattens mDelayMap into "tid,delayId,count$" entries. Two delays of id 2 on template 4 give
	 * "4,2,2$". The result is "" when no acad line was scanned.
	 */
	private static String getDelayInfo() {
		StringBuffer re = new StringBuffer();
		if (mDelayMap == null) {
			return "";
		}
		Set<Entry<Integer, Map<Integer, Integer>>> delayEntrys = mDelayMap.entrySet();
		for(Entry<Integer, Map<Integer, Integer>> delayEntry : delayEntrys){
			Set<Entry<Integer, Integer>> subEntrys = delayEntry.getValue().entrySet();
			for(Entry<Integer, Integer> entry : subEntrys){
				 re.append(delayEntry.getKey());  //tid
				 re.append(",");  
				 re.append(entry.getKey());		//延迟时间id
				 re.append(",");  
				 re.append(entry.getValue());	//延迟次数
				 re.append("$");
			}
		 }
		
		return re.toString();
	}
	
	/**
	 * Each key is turned into a string and parsed back to look up its count, so {7:3} gives
	 * "7,3$". The result is empty when mAlarmMap is null.
	 */
	private static String getAlarmPopupInfo() {
		StringBuffer re = new StringBuffer();
		if (mAlarmMap != null) {

			Iterator iterMap=mAlarmMap.keySet().iterator();
			while(iterMap.hasNext()){ 
				String keyAlarmMap = iterMap.next().toString();
		        re.append(keyAlarmMap);
		        re.append(",");
		        re.append(mAlarmMap.get(Integer.parseInt(keyAlarmMap)).toString());
				re.append("$");
		    }

		}
		return re.toString();
	}
	
	/**
	 * 按模板id和延迟时间id统计延迟次数
	 * 
	 * @param tid 模板id
	 * @param delayTimeId 延迟时间id，-1时次数记为0
	 */
	private static void countTimes(Integer tid, int delayTimeId) 
	{
		// The outer map is created on the first acad record after initStaticValue.
		if (mDelayMap == null) {
			mDelayMap = new HashMap<Integer, Map<Integer, Integer>>();
		}
		
//mDelayMap 第一个key是tid，第二个key是延迟时间,map里的值是延迟发生的次数
		Map<Integer, Integer> countMap = mDelayMap.get(tid);
		// A new template starts at 1 for a real delay id. Id -1 is stored with count 0. For
		// example, (4,2), (4,2), (4,-1) give {4:{2:2,-1:0}}.
		if (countMap == null) {
			countMap = new HashMap<Integer, Integer>();
			if(delayTimeId == -1) {
				countMap.put(delayTimeId, 0);
			} else { 
				countMap.put(delayTimeId, 1);
			}
		} else {
			// For a known template, -1 sets that key to 0 and returns. The inner map is already
			// stored, so skipping the put below changes nothing.
			if(delayTimeId == -1) {
				countMap.put(delayTimeId, 0);
				return;
			}
			
			Integer count = countMap.get(delayTimeId);
			if (count == null) {
				count = 0;
			}
			countMap.put(delayTimeId, ++count);
		}
		
		// The put is only needed for a countMap created above, but it is repeated for existing
		// ones.
		mDelayMap.put(tid, countMap);
	}
	
	private static void countTplAlarmTimes(Integer tid) 
	{
		// Same lazy creation as countTimes. Three acap lines for tid 7 leave {7:3}.
		if (mAlarmMap == null) {
			mAlarmMap = new HashMap<Integer, Integer>();
		}

		Integer times = mAlarmMap.get(tid);
		if (times == null) {
			times = 0;
		}
		mAlarmMap.put(tid, ++times);
	}
	
	/**
	 * Holds per-template totals. toString gives "total,disabled$", for example "2,1$".
	 */
	static class Pair {
		public int TCount;
		public int TDisableCount;  
		
		public String toString() {
			return TCount + "," + TDisableCount + "$";
		}
	}
	
	/**
	 * Debug log kept in a fixed directory. put appends only while the flag file exists there. get
	 * returns every stored line and then deletes the file.
	 */
	private class LogCache {
		private String LOG_FILE_PATH = "/sdcard/.zdclock/";
		private String LOG_FILE_NAME = "report.tmp";
		private String LOG_FLAG = "__report_log__";

		public LogCache() {
			
		}
		
		/**
		 * 是否允许进行日志存储
		 * 
		 * @return
		 */
		private boolean isLogEnabled() {
			// Logging is turned on by the presence of the flag file alone; the file's contents are
			// not read.
			File flagFile = new File(LOG_FILE_PATH + LOG_FLAG);
			boolean result = flagFile.exists();

			return result;
		}

		private boolean ensurePathExists() {
			boolean bOk = true;

			try {
				// Any exception from creating the directory makes put and get do nothing.
				SDCardUtils.makeSureDirExist(LOG_FILE_PATH);
			} catch (Exception e) {
				bOk = false;
			}

			return bOk;
		}

		public void put(String data) {
			if (isLogEnabled() && ensurePathExists()) {
				// |-----Append file-------|
				String filePath = LOG_FILE_PATH + LOG_FILE_NAME;
				File file = new File(filePath);
				BufferedWriter bw;

				try {
					// Opening in append mode keeps earlier lines, and an IOException drops this
					// line silently.
					bw = new BufferedWriter(new FileWriter(file, true));

					bw.write(data);
					bw.newLine();
					bw.flush();
					bw.close();
				} catch (IOException e) {

				}
			}
		}

		/**
		 * Adds lines to the caller's list rather than replacing it. The file is deleted after the
		 * read even if the read failed partway, so each line is returned at most once.
		 */
		public boolean get(List<String> result) {
			boolean found = false;

			if (ensurePathExists()) {
				String filePath = LOG_FILE_PATH + LOG_FILE_NAME;
				File file = new File(filePath);

				if (file.exists()) {
					// |---------Read file-----|
					try {
						BufferedReader br = new BufferedReader(new FileReader(file));
						String data;

						do {
							data = br.readLine();
							if (data != null) {
								result.add(data);
							}
						} while (data != null);
						br.close();

					} catch (Exception e) {
						
					}

					// |-------Delete file----|
					new File(filePath).delete();
					// Returns true only when the caller's list is not empty, which also covers
					// lines the list held before the call.
					if (result.size() > 0) {
						found = true;
					}
				}
			}

			return found;
		}
	}
}
