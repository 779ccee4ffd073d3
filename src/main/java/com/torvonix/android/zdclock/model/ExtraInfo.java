package com.torvonix.android.zdclock.model;

import java.io.Serializable;

/**
 * One typed value attached to a clock (row of extra_info): 1 birthday name, 3 loan, 4 credit,
 * 6 old uid, 10 background url.
 */
public class ExtraInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	/**
	 * One of the codes listed above; it decides how value is to be read.
	 */
	private int type;
	private String value;
	/**
	 * Links the row to its clock; value is kept as text whatever the type.
	 */
	private long clockId;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public long getClockId() {
		return clockId;
	}

	public void setClockId(long clockId) {
		this.clockId = clockId;
	}
}
