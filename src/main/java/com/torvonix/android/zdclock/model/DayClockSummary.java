/*
 * Serializable holder that pairs a list of Clock objects, which starts as an empty ArrayList, with
 * an int count stored separately. setList replaces the list reference, so passing null makes
 * getList return null.
 */
package com.torvonix.android.zdclock.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DayClockSummary implements Serializable {

	private static final long serialVersionUID = -3905714200383439475L;

	private List<Clock> list = new ArrayList<Clock>();
	private int notOfenCnt;

	public List<Clock> getList() {
		return list;
	}

	public void setList(List<Clock> list) {
		this.list = list;
	}

	public int getNotOfenCnt() {
		return notOfenCnt;
	}

	public void setNotOfenCnt(int notOfenCnt) {
		this.notOfenCnt = notOfenCnt;
	}
}
