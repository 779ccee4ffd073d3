/*
 * Holds a calendar date and a time of day in two ints. date packs year, month and day into bit
 * fields, and time counts milliseconds since midnight. Ordering, equality, hashing, cloning and
 * parceling all work directly on those two ints. Two instances with the same fields are therefore
 * equal, and they sort by date first, then by time.
 */
package com.torvonix.android.common.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

/**
 * <p>任选时间，保留时间，精确到秒。</p>
 * <br>时间部份实际以毫秒存放。
 *
 */
public class SimpleTime implements Parcelable, Cloneable, Comparable {

	/**
	 * 根据 Calendar，构建 SimpleTime，精确到秒
	 */
	public static SimpleTime fromCalendar(Calendar c) {
		SimpleTime result = new SimpleTime();
		result.setFields(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
				.get(Calendar.DATE), c.get(Calendar.HOUR_OF_DAY), c
				.get(Calendar.MINUTE), c.get(Calendar.SECOND));
		return result;
	}

	private int date; // 年、月、日按位打包存放：年 << 9 | 月 << 5 | 日
	private int time; // 时间以毫秒的存储方式

	public SimpleTime() {
		date = 0;
		time = 0;
	}

	public SimpleTime(int year, int monthOfYear, int dayOfMonth, int hourOfDay,
			int minute) {
		setFields(year, monthOfYear, dayOfMonth, hourOfDay, minute, 0);
	}

	private SimpleTime(Parcel in) {
		date = in.readInt();
		time = in.readInt();
	}

	private void setFields(int year, int monthOfYear, int dayOfMonth,
			int hourOfDay, int minute, int second) {
		// Day takes bits 0 to 4 and month bits 5 to 8, so day must stay below 32 and month below
		// 16. For example, year 1, month 2, day 3 packs to 512 | 64 | 3 = 579.
		date = (year << 9) | (monthOfYear << 5) | dayOfMonth;
		// The largest value, at 23:59:59, is 82,800,000 + 3,540,000 + 59,000 = 86,399,000 ms, well
		// within int range.
		time = (hourOfDay * 3600 * 1000) + (minute * 60 * 1000)
				+ (second * 1000);
	}

	public final int getYear() {
		return date >>> 9;
	}

	public final int compareWith(SimpleTime another) {
		int result;
		// Year sits in the highest bits, so comparing the packed ints orders by year, then month,
		// then day, as long as each field fits its bits and year is non-negative.
		int d = (date < another.date) ? -1 : ((date == another.date) ? 0 : 1);
		if (d == 0) {
			result = (time < another.time) ? -1
					: ((time == another.time) ? 0 : 1);
		} else {
			result = d;
		}
		return result;
	}

	public final void setDate(int year, int monthOfYear, int dayOfMonth) {
		date = (year << 9) | (monthOfYear << 5) | dayOfMonth;
	}

	public final int getMonth() {
		return (date & 0x1FF) >>> 5;
	}

	public final int getDay() {
		return date & 0x1F;
	}

	public Object clone() {
		SimpleTime st = new SimpleTime();
		st.date = this.date;
		st.time = this.time;
		return st;
	}

	public int compareTo(Object another) {
		return this.compareWith((SimpleTime) another);
	}

	public int describeContents() {
		return 0;
	}

	public boolean equals(Object o) {
		boolean result;
		if (this == o) {
			result = true;
		} else if (!(o instanceof SimpleTime)) {
			result = false;
		} else {
			SimpleTime that = (SimpleTime) o;
			if (this.date == that.date && this.time == that.time) {
				result = true;
			} else {
				result = false;
			}
		}
		return result;
	}

	public int hashCode() {
		return 37 * date + time;
	}

	public String toString() {
		// Month is stored zero-based, as Calendar.MONTH gives it in fromCalendar, so one is added
		// for display.
		return (date >>> 9) + "-" + (getMonth() + 1) + "-" + (date & 0x1F)
				+ " " + (time / (3600 * 1000)) + ":"
				+ ((time % (3600 * 1000)) / (60 * 1000))
				+ ":" + ((time % (60 * 1000)) / 1000);
	}
	
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(date);
		dest.writeInt(time);
	}

	public static final Parcelable.Creator CREATOR = new TimeCreator();

	/** Reads back the two ints that writeToParcel writes. */
	static final class TimeCreator implements Parcelable.Creator {
		public Object createFromParcel(Parcel in) {
			return new SimpleTime(in);
		}

		public Object[] newArray(int size) {
			return new SimpleTime[size];
		}
	}


}
