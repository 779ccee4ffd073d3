/*
 * Stores a year, month and day in one packed int, so the value can serve as a hash-map or
 * sorted-set key and travel through a Parcel; equality, hash and ordering all use that int, and
 * setDate overwrites it in place.
 */
package com.torvonix.android.calendartable.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.Date;

public class SimpleDate implements Parcelable, Cloneable, Comparable {

	public static final Parcelable.Creator CREATOR = new SimpleDateCreator();
	//低5位为日，其上4位为月，其余高位为年
	private int packed;
	
	private SimpleDate(Parcel in) {
		packed = in.readInt();
	}
	SimpleDate(Parcel in, byte unused) {
		this(in);
	}
	public SimpleDate() {
		packed = 0;
	}

	public SimpleDate(int year, int month, int day) {
		setDate(year, month, day);
	}
	
	public static SimpleDate fromCalendar(Calendar date) {
		return new SimpleDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE));
	}
	
	public static SimpleDate fromDate(Date date) {
		// java.util.Date counts years from 1900, so 1900 is added back.
		return new SimpleDate(date.getYear() + 1900, date.getMonth(), date.getDate());
	}
	
	public final void copyToCalendar(Calendar cal) {
		cal.set(Calendar.YEAR, packed >>> 9);
		cal.set(Calendar.MONTH, getMonth());
		cal.set(Calendar.DATE, packed & 31);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(packed);
	}
	
	public final void setDate(int year, int month, int day) {
		// E.g. (3, 2, 15) packs to 3*512 + 2*32 + 15 = 1615; the day must fit 5 bits and the month
		// 4 bits, or they spill into the next field.
		packed = (year << 9) | (month << 5) | day;
	}

	public final int getDay() {
		return packed & 31;
	}

	public final int getMonth() {
		return ((packed & 511) >>> 5);
	}

	public final int getYear() {
		return packed >>> 9;
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public Object clone() {
		SimpleDate ret = new SimpleDate();
		ret.packed = this.packed;
		return ret;
	}

	@Override
	public int compareTo(Object another) {
		final SimpleDate date = (SimpleDate) another;
		if (packed < date.packed) {
			return -1;
		} else if (packed == date.packed) {
			return 0;
		} else {
			return 1;
		}
	}
	
	@Override
	public boolean equals(Object o) {
		return (o instanceof SimpleDate) && (((SimpleDate) o).packed == this.packed);
	}
	@Override
	public int hashCode() {
		return packed;
	}

	@Override
	public String toString() {
		return "" + (packed >>> 9) + "-" + (getMonth() + 1) + "-" + (packed & 31);
	}

}
