/*
 * Models a calendar grid of whole weeks whose cells run day by day from a first day chosen by the
 * subclass's setupFirstDay. jumpTo checks the year against the allowed range, places the focus,
 * sets the first day and then calls refresh. refresh rebuilds each cell's state flags and, when
 * detail is on, its lunar date, festival names and holiday or workday flags. Lookups by position
 * and by date all count days from mFirstDay, so it must be set (through jumpTo) before any lookup
 * or refresh.
 */
package com.torvonix.android.calendartable.logic;

import android.content.Context;

import com.torvonix.android.calendartable.exception.DateOutOfRangeException;
import com.torvonix.android.calendartable.util.ChineseCalendar;
import com.torvonix.android.calendartable.util.FestivalUtil;
import com.torvonix.android.calendartable.util.LunarDate;
import com.torvonix.android.calendartable.util.SimpleDate;
import com.torvonix.android.calendartable.util.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.SortedSet;

public abstract class Weeks {

	public static final int DAYS_PER_WEEK = 7;

	public static final long MILLIS_PER_DAY = 24L * 60L * 60L * 1000L;

	private int mWeekCnt;

	private final long mCellCnt;

	private int mMinYear = 1902;

	private int mMaxYear = 2049;

	private final ChineseCalendar c_calendar = new ChineseCalendar();

	private final Calendar mDate = Calendar.getInstance();

	private List<CellInfo> mCellInfoList;

	private Calendar mFirstDay;

	private Calendar mFocus;

	private Calendar mToday;

	private int mCurrentYear;

	private int mFirstDayOfWeek = Calendar.MONDAY ;

	private boolean mNeedDetail = true;

	public Weeks(int weekCnt) {
		this.mWeekCnt = weekCnt;
		// Fixed at construction: the grid always holds weekCnt * 7 cells, e.g. 6 weeks give 42.
		this.mCellCnt = mWeekCnt * DAYS_PER_WEEK;
		mToday = Calendar.getInstance();
	}

	public int getWeekCnt() {
		return mWeekCnt;
	}

	/**
	 * Maps the grid row-major, e.g. row 2, column 3 is position 17.
	 */
	public Calendar getDate(int row, int column) {
		int pos = row * DAYS_PER_WEEK + column;
		return getDate(pos);
	}

	/**
	 * The same mDate instance is returned each time and overwritten by the next call, so callers
	 * must copy it to keep the value.
	 */
	public Calendar getDate(int pos) {
		long offset = MILLIS_PER_DAY * pos;
		mDate.setTimeInMillis(mFirstDay.getTimeInMillis() + offset);
		return mDate;
	}

	public CellInfo getCellInfo(int row, int column) {
		int pos = row * DAYS_PER_WEEK + column;
		return getCellInfo(pos);
	}

	/**
	 * The cell's date field is set to the shared mDate, which later getDate calls and refresh
	 * overwrite.
	 */
	public CellInfo getCellInfo(int pos) {
		CellInfo info = mCellInfoList.get(pos);
		info.date = getDate(pos);
		return info;
	}

	public boolean needDetail() {
		return mNeedDetail;
	}

	public void setNeedDetail(boolean needDetail) {
		this.mNeedDetail = needDetail;
	}

	public void jumpTo(Context ctx, Calendar toDate)
			throws DateOutOfRangeException {
		// Exception argument is 1 when the year is below the minimum and 0 when above it.
		mCurrentYear = toDate.get(Calendar.YEAR);
		if (mCurrentYear < mMinYear) {
			throw new DateOutOfRangeException(1);
		} else if (mCurrentYear > mMaxYear) {
			throw new DateOutOfRangeException(0);
		}

		// On the first jump the focus is built from year, month and day only, then given the
		// configured first day of week; later jumps copy the full instant.
		if (mFocus == null) {
			mFocus = new GregorianCalendar(toDate.get(Calendar.YEAR),
					toDate.get(Calendar.MONTH), toDate.get(Calendar.DATE));
			prepareDate(mFocus);
		} else {
			mFocus.setTimeInMillis(toDate.getTimeInMillis());
		}

		// Must run before refresh, which locates the focus and today by their distance from this
		// first day.
		mFirstDay = setupFirstDay(toDate);

		refresh(ctx);
	}

	public int focusOn(Calendar d) {
		int pos = dateToPos(d);
		focusOn(pos);
		return pos;
	}

	public boolean focusOn(int pos) {
		boolean success;
		// Out-of-range positions leave the focus unchanged and report false.
		if (pos >= 0 && pos < mCellInfoList.size()) {
			// state flag 1: focused cell
			getCellInfo(getFocusPosition()).removeState(1);
			mFocus.setTimeInMillis(getCellInfo(pos).date.getTimeInMillis());
			mFocus.getTimeInMillis();
			getCellInfo(pos).addState(1);
			success = true;
		} else {
			success = false;
		}
		return success;
	}

	public Calendar getFirstDay() {
		return mFirstDay;
	}

	public Calendar getFocusDate() {
		return mFocus;
	}

	public int getFocusPosition() {
		return dateToPos(mFocus);
	}

	/**
	 * Works only when the date is in the first day's year or the next one. Example: first day Dec
	 * 29, 2014 (day 363), date Jan 2, 2015 (day 2) gives 365 - 363 + 2 = 4. Results outside the
	 * grid become -1.
	 */
	public int dateToPos(Calendar d) {
		int pos = -1;
		final int ffy = mFirstDay.get(Calendar.YEAR);
		final int dy = d.get(Calendar.YEAR);

		final int ffdoy = mFirstDay.get(Calendar.DAY_OF_YEAR);
		final int ddoy = d.get(Calendar.DAY_OF_YEAR);
		if (ffy == dy) {

			pos = ddoy - ffdoy;
		} else if (ffy == dy - 1) {

			pos = TimeUtils.getMaxDaysOfYear(ffy) - ffdoy + ddoy;
		}
		if (pos < 0 || pos >= mCellCnt) {
			pos = -1;
		}
		return pos;
	}

	public int getFirstDayOfWeek() {
		return mFirstDayOfWeek;
	}

	/**
	 * Accepts only SUNDAY through SATURDAY and applies the value to the first day, focus and
	 * today; any still null are skipped.
	 */
	public void setFirstDayOfWeek(int dayOfWeek) {
		if (dayOfWeek < Calendar.SUNDAY || dayOfWeek > Calendar.SATURDAY) {
			throw new IllegalArgumentException();
		}
		this.mFirstDayOfWeek = dayOfWeek;
		prepareDate(mFirstDay, mFocus, mToday);
	}

	protected abstract Calendar setupFirstDay(Calendar d);

	public void refreshToday() {
		mToday.setTimeInMillis(System.currentTimeMillis());
		mToday.getTimeInMillis();
	}

	public List<CellInfo> getCellInfoList() {
		return mCellInfoList;
	}

	public void refresh(Context ctx) {
		// Cells are created only once, then reused and refilled on each refresh.
		if (mCellInfoList == null) {
			mCellInfoList = new ArrayList<CellInfo>(mWeekCnt * DAYS_PER_WEEK);
			for (int i = 0; i < mWeekCnt; ++i) {
				for (int j = 0; j < DAYS_PER_WEEK; ++j) {
					CellInfo info = new CellInfo();
					info.row = i;
					info.column = j;
					info.lunarDate = new LunarDate();
					mCellInfoList.add(info);
				}
			}
		}

		for (CellInfo info : mCellInfoList) {
			info.clearState();
		}

		// state flags: 1 focus, 2 today, 32 holiday, 64 workday
		int pos = dateToPos(mFocus);
		if (pos >= 0) {
			mCellInfoList.get(pos).addState(1);
		}

		refreshToday();
		pos = dateToPos(mToday);
		if (pos >= 0) {
			mCellInfoList.get(pos).addState(2);
		}

		if (mNeedDetail) {
			final ChineseCalendar c = c_calendar;

			// Calendar months count from 0, so 1 is added for the lunar conversion.
			c.setGregorian(mFirstDay.get(Calendar.YEAR),
					mFirstDay.get(Calendar.MONTH) + 1,
					mFirstDay.get(Calendar.DATE));
			c.computeChineseFields();
			c.computeSolarTerms();

			// One lunar day is read per cell, then the lunar calendar advances a day, keeping it
			// in step with the cells.
			for (CellInfo info : mCellInfoList) {
				LunarDate ld = info.lunarDate;
				// convert the calendar's cycle-based year to the Gregorian-aligned year
				ld.year = c.chineseYear - 2697;

				ld.month = c.chineseMonth;

				ld.date = c.chineseDate;

				c.rollUpOneDay();
			}

			Calendar c2 = mDate;
			c2.setTimeInMillis(mFirstDay.getTimeInMillis());
			// After this loop c2 lies one day past the last cell, which serves as the exclusive
			// end of the holiday and workday ranges below.
			for (CellInfo info : mCellInfoList) {

				String s = FestivalUtil.isSolarTerms(ctx, c2);
				info.solarTerm = s;

				s = FestivalUtil.getModernFestival(ctx, c2);
				info.modernFestival = s;

				s = FestivalUtil.getUnimportantModernFestival(ctx, c2);
				info.unimportantFestival = s;

				s = FestivalUtil.getTraditionalFestival(ctx, info.lunarDate.year,
						info.lunarDate.month, info.lunarDate.date);
				info.tranditionalFestival = s;

				s = FestivalUtil.getUnimportantTraditionalFestival(ctx,
						info.lunarDate.year, info.lunarDate.month,
						info.lunarDate.date);
				info.unimportantTraditionalFestival = s;

				c2.add(Calendar.DATE, 1);
			}

			SimpleDate sd1 = SimpleDate.fromCalendar(mFirstDay);
			SimpleDate sd2 = SimpleDate.fromCalendar(c2);

			SortedSet<SimpleDate> holidaySet = FestivalUtil.getHolidays(
					ctx).subSet(sd1, sd2);
			for (SimpleDate d : holidaySet) {
				d.toCalendar(c2);
				pos = dateToPos(c2);
				if (pos >= 0) {
					mCellInfoList.get(pos).addState(32);
				}
			}

			SortedSet<SimpleDate> workdaySet = FestivalUtil.getWorkdays(
					ctx).subSet(sd1, sd2);
			for (SimpleDate d : workdaySet) {
				d.toCalendar(c2);
				pos = dateToPos(c2);
				if (pos >= 0) {
					mCellInfoList.get(pos).addState(64);
				}
			}
		}
	}

	protected void prepareDate(Calendar... dates) {
		for (Calendar d : dates) {
			if (d != null) {

				d.setFirstDayOfWeek(getFirstDayOfWeek());
			}
		}
	}

	/**
	 * Years above 2099 are rejected; the default maximum is 2049.
	 */
	public void setMaximumYear(int maxYear) {
		if (maxYear > 2099) {
			throw new IllegalArgumentException();
		}
		this.mMaxYear = maxYear;
	}

	public int getMaximumYear(int maxYear) {
		return mMaxYear;
	}

	/**
	 * Years below 1901 are rejected; the default minimum is 1902.
	 */
	public void setMinimumYear(int minYear) {
		if (minYear < 1901) {
			throw new IllegalArgumentException();
		}
		this.mMinYear = minYear;
	}

	public int getMinimumYear(int minYear) {

		return mMinYear;
	}

}
