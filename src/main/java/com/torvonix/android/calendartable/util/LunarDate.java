package com.torvonix.android.calendartable.util;

import android.content.Context;
import android.content.res.Resources;

import com.torvonix.android.calendartable.R;

public final class LunarDate implements Cloneable {
	/**
	 * True until the names are loaded.
	 */
	private static boolean namesPending = true;
	public static String[] dayNames;
	public static String[] monthNames;
	private static void loadNames(Context context) {
    	if (namesPending) {
    		final Resources res = context.getResources(); 
    		monthNames = res.getStringArray(R.array.lunar_months_of_year);
    		dayNames = res.getStringArray(R.array.lunar_days_of_month);
    		namesPending = false;
    	}
	}

	public int yearIndex;
	public int month;
	public int day;
	public final String getStem() {
		// Index 4 maps to the first stem. Values below 4 give a negative index and throw.
		int yearIndex = (this.yearIndex - 4) % 10;
		return LunarCalendar.stems[yearIndex];
	}
	
    public final String getDisplayText(Context context) {
    	String lunarText;
    	if (day == 1) {
        	loadNames(context);
    		// A negative month marks a leap month, so the leap-month title is put before the
    		// name.
    		if (month < 0) {
    			lunarText = context.getString(R.string.lunar_leap_prefix) + LunarDate.monthNames[Math.abs(month) - 1];
    		} else {
    			lunarText = LunarDate.monthNames[month - 1];
    		}
    	} else {
        	loadNames(context);
    		// A day other than 1 selects its day name by its one-based value.
    		lunarText = LunarDate.dayNames[day - 1];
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
