package com.torvonix.android.pad.zdclock.util;

import android.content.Context;
import android.text.format.DateFormat;

import com.torvonix.android.common.ctrl.OurContext;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.jvm.common.utils.LunarUtils;

import java.util.Calendar;

public class TimeUtils {

	public static long now() {
		return System.currentTimeMillis();
	}

    /**
     * monthOfYear is a zero-based index into the string array, matching Calendar.MONTH (0 =
     * January); values outside the array length throw.
     */
    public static String getMonthOfYearEnStr(final Context context, final int monthOfYear){
        return context.getResources().getStringArray(R.array.months_of_year_en)[monthOfYear];
    }
    
    public static String getMonthOfYearEnLowerStr(final Context context, final int monthOfYear){
        return context.getResources().getStringArray(R.array.months_of_year_en_lower)[monthOfYear];
    }
    
    /**
     * dayOfWeek uses Calendar.SUNDAY..SATURDAY (1..7); any other value leaves strId at 0, so the
     * method returns null instead of a string.
     */
    public static String getDayOfWeekStr(final Context context, final int dayOfWeek) {
        int strId = 0;
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
	                strId = R.string.common_sun;
	                break;
	            case Calendar.MONDAY:
	                strId = R.string.common_mon;
	                break;
	            case Calendar.TUESDAY:
	                strId = R.string.common_tus;
	                break;
	            case Calendar.WEDNESDAY:
	                strId = R.string.common_wed;
	                break;
	            case Calendar.THURSDAY:
	                strId = R.string.common_thu;
	                break;
	            case Calendar.FRIDAY:
	                strId = R.string.common_fri;
	                break;
	            case Calendar.SATURDAY:
	                strId = R.string.common_sat;
	                break;
        }
        // A zero resource id marks "no match", which is why null is returned rather than calling
        // getString.
        return (strId > 0) ? context.getString(strId) : null;
    }
    
    /**
     * Same mapping as getDayOfWeekStr but with the "_new" string set; out-of-range input also
     * yields null.
     */
    public static String getDayOfWeekNewStr(final Context context, final int dayOfWeek) {
        int strId = 0;
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                strId = R.string.common_sun_new;
                break;
            case Calendar.MONDAY:
                strId = R.string.common_mon_new;
                break;
            case Calendar.TUESDAY:
                strId = R.string.common_tus_new;
                break;
            case Calendar.WEDNESDAY:
                strId = R.string.common_wed_new;
                break;
            case Calendar.THURSDAY:
                strId = R.string.common_thu_new;
                break;
            case Calendar.FRIDAY:
                strId = R.string.common_fri_new;
                break;
            case Calendar.SATURDAY:
                strId = R.string.common_sat_new;
                break;
        }
        return (strId > 0) ? context.getString(strId) : null;
    }

    /**
     * Returns two entries: index 0 is the formatted date with weekday, index 1 is the short lunar
     * date for the same Calendar.
     */
    public static String[] getNowDateStringWithWeek(Context context) {
		Calendar c = Calendar.getInstance();
		// The date text comes from a second clock read, so near midnight it can name a different
		// day than the Calendar c used for the weekday and lunar text.
		String dateStr = DateFormat.format(context.getString(R.string.date_pattern_mm_dd), TimeUtils.now()).toString();
		String weekStr = getDayOfWeekStr(context, c.get(Calendar.DAY_OF_WEEK));
		return new String[]{
                context.getString(R.string.date_pattern_activity_title, dateStr, weekStr),
                LunarUtils.getShortLunarString(c)
        };
	}
    
    public static String getNowDateStringWithWeekWithoutLunar(Context context) {
		String dateStr = DateFormat.format(context.getString(R.string.date_pattern_mm_dd), TimeUtils.now()).toString();
		String weekStr = getDayOfWeekStr(context, Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
		return context.getString(R.string.date_pattern_activity_title, dateStr, weekStr);
	}
    
    public static String getNowDayString(Context context) {
    	Calendar c = Calendar.getInstance();
    	// DAY_OF_MONTH is 1-based, so the 5th gives "5" followed by the day suffix.
    	String dayStr = c.get(Calendar.DAY_OF_MONTH) + context.getString(R.string.common_day);
    	return dayStr;
    }
    
    public static String getWeekDayString(Context context) {
    	Calendar c = Calendar.getInstance();
    	return getDayOfWeekStr(context, c.get(Calendar.DAY_OF_WEEK));
    }
    
    public static String getLunarStringOnly(Context context) {
    	Calendar c = Calendar.getInstance();
    	return context.getString(R.string.str_date_type_lunar) + "   " + LunarUtils.getShortLunarString(c);
    }
    
    /**
     * Calendar.MONTH is zero-based: Chinese locales show month + 1 (March gives 3), others index
     * the lowercase English array with the raw value.
     */
    public static String getMonthSting (Context context) {
        String dateStr;
    	int month = Calendar.getInstance().get(Calendar.MONTH);
    	if (OurContext.isChinese()) {
    		dateStr = (month + 1) + context.getString(R.string.common_month);
    	} else {
    		dateStr = getMonthOfYearEnLowerStr(context, month);
    	}
    	return dateStr;
    }
    
    public static int getDayOfMonth () {
    	int dateNum = Calendar.getInstance().get(Calendar.DATE);
        return dateNum;
    }
    
    /**
     * Both branches add 1 to the zero-based month, e.g. March 2024 gives "2024-3" outside Chinese
     * locales, with no zero padding.
     */
    public static String getYearMonthStr(Context context, Calendar mCurrentDate) {
    	String dateStr = null;
    	if (OurContext.isChinese()){
    	dateStr = mCurrentDate.get(Calendar.YEAR)
    	        + context.getResources().getString(R.string.common_year)
    	        + (mCurrentDate.get(Calendar.MONTH) + 1)
    	        + context.getResources().getString(R.string.common_month);
    	} else {
    	    dateStr = mCurrentDate.get(Calendar.YEAR) + "-" + (mCurrentDate.get(Calendar.MONTH) + 1);
    	}
        return dateStr;
    }

}
