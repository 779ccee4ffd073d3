/*
 * Builds display strings and icon ids for clocks and history records, and checks whether a
 * template id is in use. Summaries come either from the clock logic or from a history record's
 * distance and note. Time strings pick a date pattern by how near the time is to today. Icon
 * choices combine the global silence setting, the system's permission to play sound, and the
 * clock's media settings. All data comes through LogicFactory and ConfigManager, so these methods
 * keep no state of their own.
 */
package com.torvonix.android.pad.zdclock.util;

import android.content.Context;
import android.text.format.DateFormat;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.HistoryClock;
import com.torvonix.android.zdclock.model.MediaSettings;
import com.torvonix.android.zdclock.util.CommonUtils;

import java.util.List;

/**
 * 提供与{@link Clock Clock}，{@link HistoryClock HistoryClock}相关的Util
 * 
 */
public class ClockUtils {
	
	/**
	 * Returns null for a null history. Type 1 yields only the unfinished text, without the note.
	 * Otherwise the sign of the distance picks the text: -5 selects str_ahead_finish and is
	 * described as 5, 0 selects the on-time text, and 7 selects str_hand_up_finish. A non-empty
	 * note is then appended after a space.
	 */
	public static String getHistorySummary(Context activity, HistoryClock history) {
		String messageBox = null;
		if (history == null) {
			return messageBox;
		}
		
		long time = history.getDistance();
		if(history.getType() == 1) {
			//未完成
			messageBox = activity.getString(R.string.str_history_type_unfinish);
		} else {
			//已完成，提前or准时or推迟
			int stringId = 0;
			if (time < 0) {
				time = Math.abs(time);
				stringId = R.string.str_ahead_finish;
			} else if (time == 0) {
				stringId = R.string.str_on_time;
			} else {
				stringId = R.string.str_hand_up_finish;
			}
			time = Math.abs(time);
			messageBox = activity.getString(stringId, TimeUtils.getTimeDescription(activity, time));
			
			//已添加备注
			String message = history.getNote();
			if (CommonUtils.isNotEmpty(message)) {
				messageBox += " " + message;
			}
		}

		return messageBox;
	}
	
	/** 获取闹钟的时间描述，有备注时附在后面 */
	public static String getClockSummary(Context context, Clock clock) {
		// Returns an empty string rather than null when either argument is null, unlike the other
		// string methods here.
		if (context == null || clock == null) {
			return "";
		}
		
		String summary = LogicFactory.getClockLogic(context).getClockTimeSummary(clock);
		
		String date = clock.getNote();
		if (CommonUtils.isNotEmpty(date)) {
			summary += " " + date;
		}
		return summary;
	}
	
	/**
	 * History records show their creation time in place of a next alarm time; both values go
	 * through the same formatting.
	 */
	public static String getClockNextAlarmDateTimeStr(Context context, Clock clock) {
		if(clock == null) {
			return null;
		}
		long nextAlarmTime = 0;
		if(clock instanceof HistoryClock) {
			nextAlarmTime = clock.getCreateTime();
		} else {
			nextAlarmTime = clock.getNextAlarmTime();
		}
		return getTimeStr(context, nextAlarmTime);
	}
	
	public static String getClockNextAlarmTimeStr(Context context, Clock clock) {
		if(clock == null) {
			return null;
		}
		long nextAlarmTime = clock.getNextAlarmTime();
		return getTimeStr(context, nextAlarmTime);
	}
	
	/**
	 * DateFormat.format treats the long as epoch milliseconds. The checks run in the order
	 * tomorrow, today, yesterday, this year, and the first match wins: a time tomorrow uses the
	 * tomorrow pattern even though it is also this year. Anything outside the current year gets
	 * the full year-month-day pattern.
	 */
	private static String getTimeStr(Context context, long nextAlarmTime) {
		String text;
		if(TimeUtils.isTomorrow(nextAlarmTime)) {
			text = DateFormat.format(context.getString(R.string.date_pattern_clock_item_tormorrow),
					nextAlarmTime).toString();
			} else if(TimeUtils.isToday(nextAlarmTime)) {
			text = DateFormat.format(context.getString(R.string.date_pattern_clock_item_today),
					nextAlarmTime).toString();
			} else if (TimeUtils.isYestoday(nextAlarmTime)) {
			text = DateFormat.format(context.getString(R.string.date_pattern_clock_item_yestoday),
					nextAlarmTime).toString();
			} else if (TimeUtils.isThisYear(nextAlarmTime)) {
			text = DateFormat.format(context.getString(R.string.date_pattern_clock_item_this_year),
					nextAlarmTime).toString();
			} else {
			text = DateFormat.format(context.getString(R.string.date_pattern_yyyy_mm_dd),
					nextAlarmTime).toString();
			}
		return text;
	}
	
	/**
	 * @return 闹钟手机声音类型(铃声，震动，静音，静音震动)的图标
	 */
	public static int getRingTypeIconResId(Context context, MediaSettings ms) {
		// Null settings return 0. The all-silent icon is used when every clock is silenced, or
		// when the system forbids playback and the clock is not set to ring silently. Otherwise
		// volume and vibrate choose among four icons: volume 0 gives ring_type_v with vibrate and
		// ring_type_s without; any other volume gives ring_type_rv with vibrate and ring_type_r
		// without.
		if(ms == null) {
			return 0;
		}
		int res = 0;
		boolean isAllowPlayMusic = LogicFactory.getMediaPlayLogic(context).isSysAllowPlayMusic();
		if(ConfigManager.getInstance(context).isAllClockSilent() || 
				(!isAllowPlayMusic && !ms.isSilentRing())) {
			res = R.drawable.ring_type_as;
		} else {
			if(ms.getVolumeValue() == 0) {
				if(ms.isVibrate()) {
					res = R.drawable.ring_type_v;
				} else {
					res = R.drawable.ring_type_s;
				}
			} else {
				if(ms.isVibrate()) {
					res = R.drawable.ring_type_rv;
				} else {
					res = R.drawable.ring_type_r;
				}
			}
		}
		return res;
	}
	
	public static int getStrikeStatusIconResId(Context context) {
		// A disabled strike always shows the disabled icon. When the strike is enabled, the silent
		// icon is shown for global silence, a zero strike volume, or a system ban on playback
		// while silent ring is off; only the remaining case shows s_strike. The strike media
		// settings are used without a null check.
		int resId;
		boolean isStrikeOpen = 
				LogicFactory.getStrikeLogic(context).isEnabled();
		if(isStrikeOpen) {
			if(ConfigManager.getInstance(context).isAllClockSilent()) {
				resId = R.drawable.strike_silent;
			} else {
				boolean isAllowPlayMusic = 
						LogicFactory.getMediaPlayLogic(context).isSysAllowPlayMusic();
							
				MediaSettings ms = LogicFactory.getMediaSettingsLogic(context).
								getStrikeMediaSettings();
							
				if(ms.getVolumeValue() == 0 ||
							(!isAllowPlayMusic && !ms.isSilentRing())) {
					resId = R.drawable.strike_silent;
				} else {
					resId = R.drawable.s_strike;
				}
			}
						
		} else {
			resId = R.drawable.s_strike_disabled;
		}
		return resId;
	}
	
	/**模板被使用与否 
	 * @param tid 当前需要编辑的模版
	 * **/
	public static boolean getTplIsUsed(int tid, Context act) {
		// Returns true when any current clock or any history record uses tid. Each scan stops at
		// its first match, and an empty list simply leaves its flag false.
		boolean isUsed = false;
		boolean isUsed1 = false;
		boolean isUsed2 = false;
		
		List<Clock> tp1 =  LogicFactory.getClockLogic(act).getAllCLockList();
		List<HistoryClock> tp2 = LogicFactory.getHistoryLogic(act).getAllHistoryClockList();
		
		for (Clock clt : tp1) {
			int TidNow = clt.getTid();
			System.out.println("tid====="+TidNow);

			if (tid == TidNow) {
				isUsed1 = true;
				break;
			}
		}
		for (HistoryClock hClk : tp2) {
			int TidHistory = hClk.getTid();
			if (tid == TidHistory) {
				isUsed2 = true;
				break;
			}
		}
		
		if (isUsed1 || isUsed2) {
			isUsed = true;
		} else {
			isUsed = false;
		}
		
		return isUsed;
	}
	
	/** 模板是否被当前闹钟使用（不含历史记录）
	 * @param tid 模板ID
	 */
	public static boolean getThisTplIsUsed(int tid, Context act) {
		// Uses the same scan as getTplIsUsed; an empty clock list returns false.
		boolean isUsed1 = false;
		
		List<Clock> tp1 =  LogicFactory.getClockLogic(act).getAllCLockList();
		for (Clock clt : tp1) {
			int TidNow = clt.getTid();
			if (tid == TidNow) {
				isUsed1 = true;
				break;
			}
		}
		return isUsed1;
	}
}
