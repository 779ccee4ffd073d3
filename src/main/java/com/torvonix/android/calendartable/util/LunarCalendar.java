package com.torvonix.android.calendartable.util;

import com.torvonix.jvm.common.utils.ChineseCalendar;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * The lunar date of a solar day for the calendar table, and the days of the 24 solar terms.
 * year is the lunar year + 2697, month the lunar month (negative in a leap month) and day
 * the lunar day, as CalendarTable, LunarDate and FestivalUtil read them.
 */
public final class LunarCalendar {

	public static final String[] stems = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
	public static final String[] branches = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
	public static final String[] zodiacs = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};

	/** The lunar year counts from 2697 years before the Gregorian one. */
	private static final int YEAR_BASE = 2697;

	public int year;
	public int month;
	public int day;

	private final Calendar solar = new GregorianCalendar();

	/** month 1~12. */
	public void setSolarDate(int year, int month, int day) {
		solar.clear();
		solar.set(year, month - 1, day);
	}

	public void convertToLunar() {
		ChineseCalendar cc = new ChineseCalendar(solar);
		year = cc.get(ChineseCalendar.CHINESE_YEAR) + YEAR_BASE;
		month = cc.get(ChineseCalendar.CHINESE_MONTH);
		day = cc.get(ChineseCalendar.CHINESE_DATE);
	}

	/** The fields are all set by convertToLunar; solar terms are asked for by day. */
	public void computeFields() {
	}

	public void nextDay() {
		solar.add(Calendar.DAY_OF_MONTH, 1);
		convertToLunar();
	}

	/** Gregorian days of month 1~12. */
	public static int daysInMonth(int year, int month) {
		return new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** The last day (29 or 30) of the regular lunar month 1~12; year is lunar year + 2697. */
	public static int lastLunarDay(int year, int month) {
		return ChineseCalendar.daysInChineseMonth(year - YEAR_BASE, month);
	}

	/** Day of month of the first solar term of month 1~12 (January: 小寒), in China's time. */
	public static int firstSolarTermDay(int year, int month) {
		return solarTermDay(year, month, 0);
	}

	/** Day of month of the second solar term of month 1~12 (January: 大寒), in China's time. */
	public static int secondSolarTermDay(int year, int month) {
		return solarTermDay(year, month, 1);
	}

	/**
	 * The sun reaches longitude 285° (小寒) in early January and 15° more every term after; the
	 * day is found by Newton steps on the sun's apparent longitude and read at UTC+8.
	 */
	private static int solarTermDay(int year, int month, int second) {
		double target = (285 + 30 * (month - 1) + 15 * second) % 360;
		long firstOfMonth = epochDay(year, month - 1, 1);
		double jd = firstOfMonth + (second == 0 ? 5 : 20) + 2440587.5;
		for (int i = 0; i < 8; i++) {
			double diff = (target - sunLongitude(jd) + 540) % 360 - 180;
			jd += diff * 365.2422 / 360;
			if (Math.abs(diff) < 1e-7) {
				break;
			}
		}
		// Terrestrial time to universal time (delta T, a parabola fit, seconds), then to UTC+8.
		double u = (year - 1820) / 100.0;
		double beijing = jd - (-20 + 32 * u * u) / 86400 + 8 / 24.0;
		return (int) (Math.floor(beijing - 2440587.5) - firstOfMonth) + 1;
	}

	/** Days from 1970-01-01 to a Gregorian date, month 0~11. */
	private static long epochDay(int year, int month, int day) {
		Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		utc.clear();
		utc.set(year, month, day);
		return utc.getTimeInMillis() / 86400000L;
	}

	/**
	 * Apparent geocentric longitude of the sun in degrees at Julian ephemeris day jde: the largest
	 * terms of VSOP87 for the earth (Meeus, Astronomical Algorithms, appendix III), with the FK5
	 * correction, nutation in longitude and aberration.
	 */
	static double sunLongitude(double jde) {
		double t = (jde - 2451545.0) / 365250.0;
		double l = 0;
		for (int i = EARTH_L.length - 1; i >= 0; i--) {
			double sum = 0;
			for (int k = 0; k < EARTH_L[i].length; k += 3) {
				sum += EARTH_L[i][k] * Math.cos(EARTH_L[i][k + 1] + EARTH_L[i][k + 2] * t);
			}
			l = l * t + sum;
		}
		double longitude = Math.toDegrees(l / 1e8) + 180;
		double c = t * 10;
		double omega = Math.toRadians(125.04452 - 1934.136261 * c);
		double sunMean = Math.toRadians(280.4665 + 36000.7698 * c);
		double moonMean = Math.toRadians(218.3165 + 481267.8813 * c);
		double nutation = -17.20 * Math.sin(omega) - 1.32 * Math.sin(2 * sunMean)
				- 0.23 * Math.sin(2 * moonMean) + 0.21 * Math.sin(2 * omega);
		double radius = 1.00014 + 0.016707 * Math.cos(3.0984635 + 6283.07585 * t);
		longitude += (-0.09033 + nutation - 20.4898 / radius) / 3600;
		return (longitude % 360 + 360) % 360;
	}

	/** L0..L4: amplitude (1e-8 rad), phase (rad), frequency (rad per millennium). */
	private static final double[][] EARTH_L = {
			{175347046, 0, 0, 3341656, 4.6692568, 6283.07585, 34894, 4.6261, 12566.1517,
					3497, 2.7441, 5753.3849, 3418, 2.8289, 3.5231, 3136, 3.6277, 77713.7715,
					2676, 4.4181, 7860.4194, 2343, 6.1352, 3930.2097, 1324, 0.7425, 11506.7698,
					1273, 2.0371, 529.691, 1199, 1.1096, 1577.3435, 990, 5.233, 5884.927,
					902, 2.045, 26.298, 857, 3.508, 398.149, 780, 1.179, 5223.694,
					753, 2.533, 5507.553, 505, 4.583, 18849.228, 492, 4.205, 775.523,
					357, 2.92, 0.067, 317, 5.849, 11790.629, 284, 1.899, 796.298,
					271, 0.315, 10977.079, 243, 0.345, 5486.778, 206, 4.806, 2544.314,
					205, 1.869, 5573.143, 202, 2.458, 6069.777, 156, 0.833, 213.299,
					132, 3.411, 2942.463, 126, 1.083, 20.775, 115, 0.645, 0.98,
					103, 0.636, 4694.003, 102, 0.976, 15720.839, 102, 4.267, 7.114,
					99, 6.21, 2146.17, 98, 0.68, 155.42, 86, 5.98, 161000.69,
					85, 1.3, 6275.96, 85, 3.67, 71430.7, 80, 1.81, 17260.15,
					79, 3.04, 12036.46, 75, 1.76, 5088.63, 74, 3.5, 3154.69,
					74, 4.68, 801.82, 70, 0.83, 9437.76, 62, 3.98, 8827.39,
					61, 1.82, 7084.9, 57, 2.78, 6286.6, 56, 4.39, 14143.5,
					56, 3.47, 6279.55, 52, 0.19, 12139.55, 52, 1.33, 1748.02,
					51, 0.28, 5856.48, 49, 0.49, 1194.45, 41, 5.37, 8429.24,
					41, 2.4, 19651.05, 39, 6.17, 10447.39, 37, 6.04, 10213.29,
					37, 2.57, 1059.38, 36, 1.71, 2352.87, 36, 1.78, 6812.77,
					33, 0.59, 17789.85, 30, 0.44, 83996.85, 30, 2.74, 1349.87,
					25, 3.16, 4690.48},
			{628331966747.0, 0, 0, 206059, 2.678235, 6283.07585, 4303, 2.6351, 12566.1517,
					425, 1.59, 3.523, 119, 5.796, 26.298, 109, 2.966, 1577.344,
					93, 2.59, 18849.23, 72, 1.14, 529.69, 68, 1.87, 398.15,
					67, 4.41, 5507.55, 59, 2.89, 5223.69, 56, 2.17, 155.42,
					45, 0.4, 796.3, 36, 0.47, 775.52, 29, 2.65, 7.11,
					21, 5.34, 0.98, 19, 1.85, 5486.78, 19, 4.97, 213.3,
					17, 2.99, 6275.96, 16, 0.03, 2544.31, 16, 1.43, 2146.17,
					15, 1.21, 10977.08, 12, 2.83, 1748.02, 12, 3.26, 5088.63,
					12, 5.27, 1194.45, 12, 2.08, 4694, 11, 0.77, 553.57,
					10, 1.3, 6286.6, 10, 4.24, 1349.87, 9, 2.7, 242.73,
					9, 5.64, 951.72, 8, 5.3, 2352.87, 6, 2.65, 9437.76, 6, 4.67, 4690.48},
			{52919, 0, 0, 8720, 1.0721, 6283.0758, 309, 0.867, 12566.152,
					27, 0.05, 3.52, 16, 5.19, 26.3, 16, 3.68, 155.42,
					10, 0.76, 18849.23, 9, 2.06, 77713.77, 7, 0.83, 775.52,
					5, 4.66, 1577.34, 4, 1.03, 7.11, 4, 3.44, 5573.14,
					3, 5.14, 796.3, 3, 6.05, 5507.55, 3, 1.19, 242.73,
					3, 6.12, 529.69, 3, 0.31, 398.15, 3, 2.28, 553.57, 2, 4.38, 5223.69, 2, 3.75, 0.98},
			{289, 5.844, 6283.076, 35, 0, 0, 17, 5.49, 12566.15, 3, 5.2, 155.42,
					1, 4.72, 3.52, 1, 5.3, 18849.23, 1, 5.97, 242.73},
			{114, 3.142, 0, 8, 4.13, 6283.08, 1, 3.84, 12566.15},
			{1, 3.14, 0}
	};
}
