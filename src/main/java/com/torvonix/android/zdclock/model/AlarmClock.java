/*
 * Holds one alarm's data on top of the scheduling fields it inherits from ClockSchedule, and
 * converts it to and from a JSON object. toJson writes those fields plus a dash-separated start
 * time and a comma-joined list of times. fromJson reads the same keys back into this instance, and
 * returns null when the start time or loop type is missing or cannot be read. The background image
 * URL has no field of its own: it lives in dataEntries as a ClockEntry of type TYPE_BACKGROUND,
 * added by fromJson and read by getBgUrl. copy2, clone and copy each build a new instance through
 * copyFrom, which clones every entry and copies the times into a new list.
 */
package com.torvonix.android.zdclock.model;

import static com.torvonix.android.zdclock.util.PhoneStateUtil.isNotEmpty;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.zdclock.alarm.ClockSchedule;
import com.torvonix.security.CalendarDateUtils;
import com.torvonix.lunar.calendar.util.LabelFormat;

public class AlarmClock extends ClockSchedule {
	private long id;
	private long initTime;
	private int templateId;
	/**
	 * Defaults to true; toJson writes it as is_enable 1 or 0, and fromJson reads any non-zero
	 * value as true.
	 */
	private boolean enabled = true;
	private String note;
	private String extraText;
	/**
	 * May be null; fromJson creates it only when the JSON carries a background URL, and both
	 * getBgUrl and removeBackgroundEntries accept null.
	 */
	private List<ClockEntry> dataEntries;
	/**
	 * Neither toJson nor fromJson touches this field; copyFrom copies it.
	 */
	private long nextClock;
	private int sortOrder;
	private int sortKey;
	private RingtoneSettings alarmDetail;
	private boolean soundEnabled = true;
	private String title;
	
	private boolean deleted;
	/**
	 * Defaults to 5 and is copied by copyFrom, but toJson does not write it.
	 */
	private int snoozeCount = 5;

	private int repeatType2;
	private boolean snoozed;
	
	private String iconUrl;
	private long updateTime;
	private int status;
	private String uid;
	
	public AlarmClock() {
	}
	
	public AlarmClock(int templateId) {
		this.templateId = templateId;
	}

	
	/**
	 * Builds a new list without the background entries instead of removing them from the current
	 * one, so a list handed in through setDataEntries is left unchanged. A null list stays null.
	 */
	private void removeBackgroundEntries() {
		if (dataEntries == null) {
			return;
		}
		List<ClockEntry> newList = new ArrayList<ClockEntry>();
		for (ClockEntry e : dataEntries) {
			if (e.getType() != ClockEntry.TYPE_BACKGROUND) {
				newList.add(e);
			}
		}
		
		dataEntries = newList;
	}

	/**
	 * Produces the value for data_ex. For repeat type 10 it is the inherited state alone.
	 * Otherwise it is the times joined by commas, each divided by 1000 for repeat types 3 and 11,
	 * so times 5000 and 7000 with type 3 give "5,7" (integer division, so 1500 would give 1).
	 * Returns null when there are no times, which makes toJson leave out the key.
	 */
	private String buildDataString() {
		StringBuilder builder = new StringBuilder();
		if (getRepeatType() == 10) {
			builder.append(getState());
		} else {
			List<Long> longList = getTimes();
			if (longList == null || longList.isEmpty()) {
				return null;
			}

			for (Long value : longList) {
				long timeL = value.longValue();
				if (isLunarLoopType(getRepeatType())) {
					timeL = timeL / 1000;
				}
				builder.append(timeL).append(',');
			}
			
			// The list was checked to be non-empty, so this always strips the comma after the last
			// time.
			if (builder.length() > 0) {
				builder.deleteCharAt(builder.length() - 1);
			}
		}
		return builder.toString();
	}

	/**
	 * Reverses buildDataString: "5,7" with repeat type 3 gives 5000 and 7000. An input that
	 * isNotEmpty rejects gives an empty list. A part that is not a number throws
	 * NumberFormatException, which fromJson catches.
	 */
	private static List<Long> parseTimeList(String s, int repeatType) {
		List<Long> longList = new ArrayList<Long>();
		if (!isNotEmpty(s)) {
			return longList;
		}
		
		String[] dateArray = s.split(",");
		for (String d : dateArray) {
			long timeL = Long.valueOf(d);
			if (isLunarLoopType(repeatType)) {
				timeL = timeL * 1000;
			}
			
			longList.add(Long.valueOf(timeL));
		}
		return longList;
	}

	/**
	 * Does the same conversion for the data array, which is used when the JSON has no data_ex. A
	 * null array gives an empty list, and a non-numeric element makes getLong throw JSONException
	 * to the caller.
	 */
	private static List<Long> parseTimeArray(JSONArray array, int repeatType) throws JSONException {
		List<Long> longList = new ArrayList<Long>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				long timeL = array.getLong(i);
				if (isLunarLoopType(repeatType)) {
					timeL = timeL * 1000;
				}
				
				longList.add(timeL);
			}
		}
		return longList;
	}
	
	/**
	 * Repeat types 3 and 11 are the only ones whose times are stored in JSON divided by 1000 and
	 * multiplied back by 1000 on reading.
	 */
	private static boolean isLunarLoopType(int repeatType) {
		return 3 == repeatType || 11 == repeatType;
	}

	public boolean isDeleted() {
		return deleted;
	}
	
	public int getSnoozeCount() {
		return snoozeCount;
	}

	public int getRepeatType2() {
		return repeatType2;
	}

	public boolean isSnoozed() {
		return snoozed;
	}

	public String getIconUrl() {
		return iconUrl;
	}
	
	public long getUpdateTime() {
		return updateTime;
	}

	public int getStatus() {
		return status;
	}

	public String getUid() {
		return uid;
	}

	/**
	 * Starts from a fresh instance, so any list or detail that copyFrom skips because the source's
	 * value is null or empty stays at its default.
	 */
	public AlarmClock copy2() {
		AlarmClock c = new AlarmClock();
		c.copyFrom(this);
		return c;
	}

	/**
	 * Serializes to a JSON object string, or returns null if the stringer throws JSONException.
	 * Optional strings such as uid, title, note and icon_url are left out when null, while the
	 * numeric fields are always written.
	 */
	public String toJson() {
		try {
			JSONStringer stringer = new JSONStringer();
			stringer = stringer.object();
			
			if (uid != null) {
				stringer.key("uid").value(uid);
			}
			stringer.key("update_time").value(updateTime);
			stringer.key("status").value(status);
			stringer.key("api_ver").value(2);
			stringer.key("tid").value(templateId);
			stringer.key("loop_type").value(getRepeatType());
			// is_lunar is 1 whenever a label is present, and the label then decides how the start
			// time below is written.
			stringer.key("is_lunar").value(isNotEmpty(getLabel()) ? 1 : 0);
			StringBuilder timeString = new StringBuilder();
			// With a label, year, month and day come from the parsed label, and only hour and
			// minute come from the base time, so seconds are always written as 0. A year of 1000
			// is written as 0000, which fromJson maps back to 1000.
			if (isNotEmpty(getLabel())) {
				int[] md = CalendarDateUtils.parseLabel(getLabel());
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(getBaseTime());
				timeString.append(md[0] == 1000 ? "0000" : String.valueOf(md[0]));
				timeString.append('-')
					.append(md[1]).append('-').append(md[2]).append('-')
					.append(c.get(Calendar.HOUR_OF_DAY)).append('-')
					.append(c.get(Calendar.MINUTE)).append('-')
					.append(0);
			} else {
				// Without a label, all six dash-separated fields come from the base time, again
				// writing year 1000 as 0000.
				int[] timeInfos = TimeUtils.toTimeFields(getBaseTime());
				timeString.append(timeInfos[0] == 1000 ? "0000" : String.valueOf(timeInfos[0])).append('-')
						.append(timeInfos[1]).append('-')
						.append(timeInfos[2]).append('-')
						.append(timeInfos[3]).append('-')
						.append(timeInfos[4]).append('-')
						.append(timeInfos[5]);
			}
			String dateStr = timeString.toString();
			if (dateStr != null) {
				stringer.key("start_time_ex").value(dateStr);
			}
			// end_time carries the snooze time and pre_time_ex carries the interval; fromJson
			// reads them back through the same setters.
			stringer.key("end_time").value(getSnoozeTime());
			stringer.key("pre_time_ex").value(getInterval());
			
			String dataString = buildDataString();
			if (dataString != null) {
				stringer.key("data_ex").value(dataString);
			}
			stringer.key("is_enable").value(enabled ? 1 : 0);
			if (title != null) {
				stringer.key("title").value(title);
			}
			if (note != null) {
				stringer.key("note").value(note);
			}
			stringer.key("next_alarm").value(getAlarmTime());
			// next_clock is taken from the inherited next time, not from the nextClock field.
			stringer.key("next_clock").value(getNextTime());
			if (iconUrl != null) {
				stringer.key("icon_url").value(iconUrl);
			}
			stringer.key("init_time").value(initTime);
			
			// The content of the first background entry, if there is one, is written as bg_url.
			String bgUrl = getBgUrl();
			if (isNotEmpty(bgUrl)) {
				stringer.key("bg_url").value(bgUrl);
			}
			
			stringer.endObject();
			
			return stringer.toString();
		} catch (JSONException e) {
		}
		return null;
	}

	/**
	 * Returns the content of the first entry of type TYPE_BACKGROUND, or null when there are no
	 * entries or none has that type.
	 */
	public String getBgUrl() {
		if (dataEntries != null) {
			for (ClockEntry e : dataEntries) {
				if (ClockEntry.TYPE_BACKGROUND == e.getType()) {
					return e.getContent();
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Fills this instance from the JSON and returns it. Returns null when neither start_time nor
	 * start_time_ex is present, when loop_type is missing, or when start_time_ex cannot be parsed.
	 * Every early return comes before the first field assignment, so a rejected object keeps its
	 * previous values. Missing optional keys fall back to 0 or null, to true for is_enable, to -1
	 * for tid and to the current time for init_time.
	 */
	public AlarmClock fromJson(JSONObject json) throws JSONException {
		if (json.isNull("start_time") && json.isNull("start_time_ex")) {
			return null;
		}
		if (json.isNull("loop_type")) {
			return null;
		}
		String uid = null;
		if (!json.isNull("uid")) {
			uid = json.getString("uid");
		}
		long updateTime = 0L;
		if (!json.isNull("update_time")) {
			updateTime = json.getLong("update_time");
		}
		int status = 0;
		if (!json.isNull("status")) {
			status = json.getInt("status");
		}
		int templateId = -1;
		if (!json.isNull("tid")) {
			templateId = json.getInt("tid");
		}
		int repeatType = json.getInt("loop_type");
		boolean isLunar = false;
		if (!json.isNull("is_lunar")) {
			isLunar = json.getInt("is_lunar") != 0;
		}
		long baseTime = 0L;
		// start_time is read first but is overwritten below whenever start_time_ex is present, so
		// start_time_ex wins when both are sent.
		if (!json.isNull("start_time")) {
			baseTime = json.getLong("start_time");
		}
		String label = null;
		if (!json.isNull("start_time_ex")) {
			String timeString = json.getString("start_time_ex");
			try {
				// Rejects any month field from 12 to 23, since integer division by 12 then gives
				// 1. Months 0 to 11 are accepted as passed to Calendar.set. A string with fewer
				// than six fields is treated as unusable and gives null.
				if (Integer.valueOf(timeString.split("-")[1]) / 12 == 1) {
					return null;
				}
				// The label is built from the year, month and day fields. Year 0 becomes 1000, as
				// for the calendar time below, and the month is reduced modulo 12 before
				// formatting.
				if (isLunar) {
					String[] date = timeString.split("-");
					int year = Integer.valueOf(date[0]);
					int month = Integer.valueOf(date[1]);
					int day = Integer.valueOf(date[2]);
					if (year == 0) {
						year = 1000;
					}
					month %= 12;
					date[1] = LabelFormat.formatPart(month); 
					date[2] = LabelFormat.formatPart(day);
					label = String.valueOf(year) + date[1] + date[2];
				}
				// The same string is parsed again for the base time. The month goes straight to
				// Calendar.set, which counts months from 0, so "0000-4-15-7-30-0" gives year 1000,
				// Calendar month 4 (MAY), day 15, 07:30:00.
				String[] timeInfos = timeString.split("-");
				int year = Integer.valueOf(timeInfos[0]);
				int month = Integer.valueOf(timeInfos[1]);
				int day = Integer.valueOf(timeInfos[2]);
				
				int hour = Integer.valueOf(timeInfos[3]);
				int minute = Integer.valueOf(timeInfos[4]);
				int second = Integer.valueOf(timeInfos[5]);
				Calendar c = Calendar.getInstance();
				// Clearing the milliseconds keeps the current time's milliseconds out of the
				// result, because set leaves that field untouched.
				c.clear(Calendar.MILLISECOND);
				if (year == 0) {
					year = 1000;
				}
				c.set(year, month, day, hour, minute, second);
				baseTime = c.getTimeInMillis();
			} catch (NumberFormatException e) {
				return null;
			} catch (ArrayIndexOutOfBoundsException e) {
				return null;
			}
		}
		long snoozeTime = 0L;
		if (!json.isNull("end_time")) {
			snoozeTime = json.getLong("end_time");
		}
		long interval = 0L;
		if (!json.isNull("pre_time_ex")) {
			interval = json.getLong("pre_time_ex");
		}
		
		JSONArray dataArray2 = null;
		if (!json.isNull("data")) {
			dataArray2 = json.getJSONArray("data");
		}
		String dataStr = null;
		if (!json.isNull("data_ex")) {
			dataStr = json.getString("data_ex");
		}
		List<Long> times = null;
		// data_ex takes precedence over the data array. If data_ex holds a non-number, the
		// exception is dropped and times stays null, while the rest of the object is still
		// accepted.
		if (dataStr == null) {
			times = parseTimeArray(dataArray2, repeatType);
		} else {
			try {
				times = parseTimeList(dataStr, repeatType);
			} catch (NumberFormatException ignore) {
			}
		}
		boolean enabled = true;
		if (!json.isNull("is_enable")) {
			enabled = json.getInt("is_enable") != 0;
		}
		String title = null;
		if (!json.isNull("title")) {
			title = json.getString("title");
		}
		String note = null;
		if (!json.isNull("note")) {
			note = json.getString("note");
		}
		long alarmTime = 0L;
		if (!json.isNull("next_alarm")) {
			alarmTime = json.getLong("next_alarm");
		}
		long nextTime = 0L;
		if (!json.isNull("next_clock")) {
			nextTime = json.getLong("next_clock");
		}
		String iconUrl = null;
		if (!json.isNull("icon_url")) {
			iconUrl = json.getString("icon_url");
		}
		// Defaults to the current time when the JSON has no init_time.
		long initTime = System.currentTimeMillis();
		if (!json.isNull("init_time")) {
			initTime = json.getLong("init_time");
		}
		String bgUrl = null;
		if (!json.isNull("bg_url")) {
			bgUrl = json.getString("bg_url");
		}
		
		// Fields that are not assigned here, such as sortOrder, soundEnabled and alarmDetail, keep
		// their current values.
		this.uid = uid;
		this.updateTime = updateTime;
		this.status = status;
		this.templateId = templateId;
		setRepeatType(repeatType);
		setLabel(label);
		setBaseTime(baseTime);
		setSnoozeTime(snoozeTime);
		setInterval(interval);
		setTimes(times);
		this.enabled = enabled;
		this.title = title;
		this.note = note;
		setAlarmTime(alarmTime);
		setNextTime(nextTime);
		this.iconUrl = iconUrl;
		this.initTime = initTime;
		
		// Any earlier background entry is replaced by one for the new URL. Without bg_url the
		// existing entries, including an old background, are kept.
		if (isNotEmpty(bgUrl)) {
			removeBackgroundEntries();
			ClockEntry bgEntry = new ClockEntry(bgUrl);
			if (dataEntries == null) {
				dataEntries = new ArrayList<ClockEntry>();
			}
			dataEntries.add(bgEntry);
		}
		
		return this;
	}

	/**
	 * Copies the given clock's fields into this one, setting the inherited schedule fields through
	 * their setters. Entries are cloned one by one and the times go into a new list, but only when
	 * the source's list is non-empty; otherwise this object keeps its own. alarmDetail is copied
	 * through its copy method, and this object's own is likewise kept when the source's is null.
	 */
	public void copyFrom(AlarmClock clock) {
		id = clock.id;
		setBaseTime(clock.getBaseTime());
		initTime = clock.initTime;
		nextClock = clock.nextClock;
		enabled = clock.enabled;

		if (clock.dataEntries != null && !clock.dataEntries.isEmpty()) {
			List<ClockEntry> copyEntries = new ArrayList<ClockEntry>();
			for (int i = 0; i < clock.dataEntries.size(); i++) {
				copyEntries.add((ClockEntry) clock.dataEntries.get(i).clone());
			}
			dataEntries = copyEntries;
		}
		extraText = clock.extraText;
		if (clock.getTimes() != null && !clock.getTimes().isEmpty()) {
			List<Long> longArray = new ArrayList<Long>();
			longArray.addAll(clock.getTimes());
			setTimes(longArray);
		}
		setRepeatType(clock.getRepeatType());
		setLabel(clock.getLabel());
		setAlarmTime(clock.getAlarmTime());
		note = clock.note;
		setInterval(clock.getInterval());
		templateId = clock.templateId;
		setNextTime(clock.getNextTime());
		sortOrder = clock.sortOrder;
		sortKey = clock.sortKey;
		setState(clock.getState());
		soundEnabled = clock.soundEnabled;
		if (clock.alarmDetail != null) {
			alarmDetail = clock.alarmDetail.copy();
		}
		deleted = clock.deleted;
		title = clock.title;
		setStartTime(clock.getStartTime());
		snoozeCount = clock.snoozeCount;
		setSnoozeTime(clock.getSnoozeTime());
		setRingTonePath(clock.getRingTonePath());
		repeatType2 = clock.repeatType2;
		iconUrl = clock.iconUrl;
		updateTime = clock.updateTime;
		status = clock.status;
		uid = clock.uid;
	}

	public final void setAlarmDetail(RingtoneSettings alarmDetail) {
		this.alarmDetail = alarmDetail;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final void setDataEntries(List<ClockEntry> dataEntries) {
		this.dataEntries = dataEntries;
	}

	public final void setSoundEnabled(boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
	}

	public final void setTemplateId(int templateId) {
		this.templateId = templateId;
	}

	public final void setNote(String note) {
		this.note = note;
	}

	public final void setSnoozed(boolean snoozed) {
		this.snoozed = snoozed;
	}

	/**
	 * Returns a copy built through copyFrom rather than Object.clone, so the copy never shares
	 * this object's entries list.
	 */
	@Override
	public Object clone() {
		return copy2();
	}

	public final void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public final void setExtraText(String extraText) {
		this.extraText = extraText;
	}

	public final void setSortKey(int sortKey) {
		this.sortKey = sortKey;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	@Override
	public boolean equals(Object obj) {
		// Objects match when they are the same object, on an equal id other than the default 0,
		// or on equal non-null uid. hashCode is not overridden, so these objects do not work
		// consistently as hash keys.
		if (obj instanceof AlarmClock) {
			AlarmClock other = (AlarmClock) obj;
			if (other == this || (other.id != 0 && other.id == id)) {
				return true;
			}
			if (uid != null) {
				return uid.equals(other.uid);
			}
			return false;
		}
		return false;
	}
	
	public final void setSnoozeCount(int snoozeCount) {
		this.snoozeCount = snoozeCount;
	}

	public final void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public final void setRepeatType2(int repeatType2) {
		this.repeatType2 = repeatType2;
	}

	public final void setId(long id) {
		this.id = id;
	}

	public final void setUid(String uid) {
		this.uid = uid;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setInitTime(long initTime) {
		this.initTime = initTime;
	}

	public final void setNextClock(long nextClock) {
		this.nextClock = nextClock;
	}

	public final void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public final ClockSchedule copy() {
		return copy2();
	}

	public final long getId() {
		return id;
	}

	public final long getInitTime() {
		return initTime;
	}

	public final int getTemplateId() {
		return templateId;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final String getNote() {
		return note;
	}

	public final String getExtraText() {
		return extraText;
	}

	public final List<ClockEntry> getDataEntries() {
		return dataEntries;
	}

	public final long getNextClock() {
		return nextClock;
	}

	public final int getSortOrder() {
		return sortOrder;
	}

	public final int getSortKey() {
		return sortKey;
	}

	public final boolean isSoundEnabled() {
		return soundEnabled;
	}

	public final RingtoneSettings getAlarmDetail() {
		return alarmDetail;
	}

	public final String getTitle() {
		return title;
	}

	/**
	 * Only sets the flag; nothing in this class hides or removes the clock because of it.
	 */
	public final void markDeleted() {
		deleted = true;
	}
	
	@Override
	public String toString() {
		// Returns the title, which is null when none was set.
		return title;
	}
}
