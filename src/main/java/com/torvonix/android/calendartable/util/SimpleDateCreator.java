/*
 * Rebuilds a SimpleDate from the single int written by writeToParcel, and allocates typed arrays
 * for the platform.
 */
package com.torvonix.android.calendartable.util;

import android.os.Parcel;
import android.os.Parcelable;

final class SimpleDateCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel in) {
		return new SimpleDate(in, (byte) 0);
	}
	@Override
	public final Object[] newArray(int size) {
		return new SimpleDate[size];
	}
}
