package com.torvonix.android.calendartable.util;

import android.content.Context;
import android.content.res.Resources;

import com.torvonix.android.calendartable.R;

public final class LunarDate implements Cloneable {
	/**
	 * Reads true until names are loaded; the flag reads inverted.
	 */
	private static boolean initialized = true;
	public static String[] monthNames;
	public static String[] dayNames;
	private static void loadNames(Context context) {
    	if (initialized) {
    		final Resources res = context.getResources(); 
    		dayNames = res.getStringArray(R.array.lunar_months_of_year);
    		monthNames = res.getStringArray(R.array.lunar_days_of_month);
    		initialized = false;
    	}
	}

	public int yearIndex;
	public int dayNumber;
	public int dateKind;
	public final String getStem() {
		// Index 4 maps to the first stem. Values below 4 give a negative index and throw.
		int yearIndex = (this.yearIndex - 4) % 10;
		return LunarCalendar.stems[yearIndex];
	}
	
    public final String getDisplayText(Context context) {
    	String lunarText;
    	if (dateKind == 1) {
        	loadNames(context);
    		// A negative dayNumber marks a leap month, so the leap-month title is put before the
    		// name.
    		if (dayNumber < 0) {
    			lunarText = context.getString(R.string.lunar_leap_prefix) + LunarDate.dayNames[Math.abs(dayNumber) - 1];
    		} else {
    			lunarText = LunarDate.dayNames[dayNumber - 1];
    		}
    	} else {
        	loadNames(context);
    		// dateKind other than 1 selects a month-name string by its one-based value.
    		lunarText = LunarDate.monthNames[dateKind - 1];
		}
    	return lunarText;
    }
    
    public final String getBranch() {
    	int yearIndex = (this.yearIndex - 4) % 12;
		return LunarCalendar.branches[yearIndex];
	}
	
	public final String getZodiac() {
    	int yearIndex = (this.yearIndex - 4) % 12;
		return LunarCalendar.zodiacs[yearIndex];
	}
	
	@Override
	public final Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
