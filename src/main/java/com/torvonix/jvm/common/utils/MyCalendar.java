/*
 * Converts between solar and lunar dates as yyyyMMdd-style strings, choosing one of the MyLunar,
 * MyGregorian or DateBean converters by year range.
 */
package com.torvonix.jvm.common.utils;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

@Deprecated
public class MyCalendar {

		/**
		 * @param args
		 * @throws IOException 
		 */
		public static void main(String[] args) throws IOException {
			System.out.println(MyCalendar.solar2Lunar(1989, 1, 1));	
			System.out.println();
			System.out.println(MyCalendar.lunar2Solar(1989, 1, 1));
		}
		
	public static String changeS(int k) {// 公历转化字符穿

		// Pads one digit with a leading zero: 7 gives 07.
		return (k < 10) ? "0" + k : "" + k;
	}

	public static String lunar2Solar(int y4, int m2, int d2)// 农历转化公历
	{
		Calendar nowCalendar = Calendar.getInstance();
		// Years outside 1901-2019 are replaced by the current year, so 1850 is converted as this
		// year.
		if ((y4 <= 1900) || (y4 >= 2020))
			y4 = nowCalendar.get(Calendar.YEAR);

		String s = "";
		if (y4 <= 2011) {
			MyLunar l2 = new MyLunar();
			MyLunar.Calendar c = l2.new Calendar();
			s = c.sCalendarLundarToSolar(y4, m2, d2);
		} else {// 使用DateBean来实现
			
			Date d = DateBean.getGregorianCalendar(y4 + "-" + m2 + "-" + d2);
			// Date.getYear counts from 1900 and getMonth from 0, hence +1900 and +1; month and day
			// are zero-padded.
			s = "" + (d.getYear() + 1900) + (((d.getMonth() + 1) > 9) ? ("" + (d
					.getMonth() + 1)) : ("0" + (d.getMonth() + 1)))
					+ (((d.getDate()) > 9) ? ("" + (d.getDate())) : ("0" + (d
							.getDate())));
			
		}
		return s;
	}

	public static String solar2Lunar(int y, int m, int d)// 公历转农历
	{
		// These years and month ranges go to MyLunar; the rest, apart from 1941 below, go to
		// MyGregorian.
		if (((y <= 1991) && (y >= 1987) && (y != 1989))
				|| ((y == 1986) && (m > 3))
				|| (y == 1940)
				|| ((y == 1989 && m >= 4)) || (y == 1954)) {
			return MyLunar.solarToLunar(y, m, d);
		} else {
			if ((y == 1941) && (m > 1))
			{
				// 与农历相比此农历与新历相差少一天
				if ((m == 7 && d > 25) || (m == 8 && d < 24))// 协调 前天 昨天
																// 今天 明天
				{
					return MyGregorian.returnLunar(y, m, d + 1);
				} else {// 剩余的时间 取农历
					return MyLunar.solarToLunar(y, m, d);
					}
			} else {
				return MyGregorian.returnLunar(y, m, d);
			}
		}
	}

}
