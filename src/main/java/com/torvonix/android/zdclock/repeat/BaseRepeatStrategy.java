/*
 * Holds the logic the repeat strategies share. A schedule counts as repeating unless a subclass
 * overrides that. The static helpers check the times list, build display text, and work out the
 * start, base and end instants of a ClockSchedule. When the label is non-empty, CalendarDateUtils
 * parses it as a date and the base time supplies only the hour and minute. Without a label, the
 * raw millisecond fields are used. The end instant is worked out the same way, but from the ring
 * tone path and the snooze time.
 */
package com.torvonix.android.zdclock.repeat;

import android.content.Context;
import android.text.format.DateFormat;

import com.torvonix.android.common.util.TimeUtils;
import com.torvonix.android.zdclock.alarm.ClockSchedule;
import com.torvonix.android.zdclock.alarm.InvalidLoopGapException;
import com.torvonix.android.zdclock.logic.ResourceIds2;
import com.torvonix.android.zdclock.util.PhoneStateUtil;
import com.torvonix.security.ApiException;
import com.torvonix.security.CalendarDateUtils;

import java.util.Calendar;
import java.util.List;

public abstract class BaseRepeatStrategy implements RepeatStrategy {
	
	/**
	 * Subclasses inherit true; OnceStrategy overrides this to return false.
	 */
	@Override
	public boolean isRepeating() {
		return true;
	}
	
    /**
     * 检查时间列表是否已经定义并且非空，否则抛出异常
     *
     * @param times 表示提醒日期时间的长整型列表
     * @throws InvalidLoopGapException - times为null或者empty()
     */
    protected static void requireNonEmpty(List times) throws InvalidLoopGapException {
        if (times == null || times.isEmpty()) {
            throw new InvalidLoopGapException();
        }
    }	
    
    /**
     * Chooses the pattern by year and by seconds. A time in the current year uses the this-year
     * pattern whether or not its seconds are zero. In any other year, a whole minute uses the
     * plain pattern and a time with seconds uses the with-seconds pattern.
     */
    protected static String formatTimeLabel(Context context, long dateTime) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dateTime);
        // 如果整秒数为0
        if (c.get(Calendar.SECOND) == 0) {
            if (TimeUtils.isCurrentYear(c.getTimeInMillis())) {
                return TimeUtils.format(c.getTimeInMillis(), context.getString(ResourceIds2.datetime_format_this_year));
            } else {
                return TimeUtils.format(c.getTimeInMillis(), context.getString(ResourceIds2.datetime_format));
            }
        }
        // 多出秒数
        if (TimeUtils.isCurrentYear(c.getTimeInMillis())) {
        	return TimeUtils.format(c.getTimeInMillis(), context.getString(ResourceIds2.datetime_format_this_year));	
        } else {
            return TimeUtils.format(c.getTimeInMillis(), context.getString(ResourceIds2.datetime_format_with_seconds));
        }
    }
    
    /**
     * Returns only a pattern string, not formatted text; callers pass it to TimeUtils.format along
     * with the same instant.
     */
    protected static String formatDayLabel(Context context, long dateTime) {
        return TimeUtils.isCurrentYear(dateTime) ? context.getString(ResourceIds2.date_format_this_year): context.getString(ResourceIds2.date_format);
    }
    
    /**
     * With a label, the result is the label's display text plus the base time's hour and a
     * two-digit minute. For example, hour 7 and minute 5 give "7:05", since the hour is not
     * padded. Without a label, the whole base time goes through formatTimeLabel.
     */
    public static String describeTime(Context context, ClockSchedule schedule) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(schedule.getBaseTime());
        String output = "";
        if (PhoneStateUtil.isNotEmpty(schedule.getLabel())) {
            String minute = c.get(Calendar.MINUTE) + "";
            if (minute.length() < 2) {
                minute = "0" + minute;
            }
            String text = CalendarDateUtils.toDisplayText(schedule.getLabel());
            output = text + " " + c.get(Calendar.HOUR_OF_DAY) + ":" + minute;
        } else {
            output = formatTimeLabel(context, c.getTimeInMillis());
        }
        return output;
    }    
    
	/**
	 * The kk pattern of android.text.format.DateFormat gives hours 01 to 24, so midnight appears
	 * as 24:mm.
	 */
	protected static void appendTime(StringBuilder ret, long base) {
        ret.append(" ");
        ret.append(DateFormat.format("kk:mm", base));
	}    
    
    /**
     * Puts the base time's hour and minute onto the label's date; the seconds and milliseconds are
     * whatever CalendarDateUtils.parse left. For example, a label date with a base time of 08:30
     * gives that date at 08:30.
     */
    public static long resolveStartTime(ClockSchedule schedule) throws ApiException {
    	long startTime = 0;
    	String label = schedule.getLabel();
    	if (PhoneStateUtil.isNotEmpty(label)) {
    		Calendar labelCalendar = CalendarDateUtils.parse(label);
    		Calendar calendar = Calendar.getInstance();
    		calendar.setTimeInMillis(schedule.getBaseTime());
    		labelCalendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
    		labelCalendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
    		startTime = labelCalendar.getTimeInMillis();
    	}else{
    		startTime = schedule.getBaseTime();
    	}
    	return startTime;
    }	
    
    /**
     * Unlike resolveStartTime, returns the parsed label instant without copying the base time's
     * hour and minute, and returns 0 when parse gives null.
     */
    protected static long resolveBaseTime(ClockSchedule schedule) throws ApiException {
    	long baseTime = 0;
    	String label = schedule.getLabel();
    	if (PhoneStateUtil.isNotEmpty(label)) {
    		Calendar labelCalendar = CalendarDateUtils.parse(label);
    		if(labelCalendar != null) {
    			baseTime = labelCalendar.getTimeInMillis();
    		}
    	} else {
    		baseTime = schedule.getBaseTime();
    	}
    	return baseTime;
    }    
    
    /**
     * Mirrors resolveStartTime for the end of a range: the ring tone path is parsed as the end
     * date, and the snooze time supplies its hour and minute. With no such date, the snooze time
     * is returned unchanged.
     */
    public static long resolveEndTime(ClockSchedule schedule) throws ApiException {
    	long endTime = 0;
    	String label = schedule.getRingTonePath();
    	if (PhoneStateUtil.isNotEmpty(label)) {
    		Calendar temp = Calendar.getInstance();
    		temp.setTimeInMillis(schedule.getSnoozeTime());
    		
    		Calendar labelCalendar = CalendarDateUtils.parse(label);
    		labelCalendar.set(Calendar.HOUR_OF_DAY, temp.get(Calendar.HOUR_OF_DAY));
    		labelCalendar.set(Calendar.MINUTE, temp.get(Calendar.MINUTE));
    		endTime = labelCalendar.getTimeInMillis();
    	}else{
    		endTime = schedule.getSnoozeTime();
    	}
    	return endTime;
    }
}
