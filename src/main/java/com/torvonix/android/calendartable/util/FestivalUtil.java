/*
 * Answers festival, solar-term and holiday lookups from XML resources chosen by locale. The first
 * lookup, or a locale-change broadcast, runs loadLocale, which tries a chain of language and
 * country resource names and fills static maps keyed by SimpleDate, plus holiday and workday sets.
 * Lookups rebuild one shared scratch key from the date and read the matching map; out-of-range
 * keys stand for festivals whose date moves, such as the last day of lunar month 12 or Easter.
 * Loading is synchronized, lookups are not.
 */
package com.torvonix.android.calendartable.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.torvonix.android.calendartable.R;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FestivalUtil extends BroadcastReceiver {
	public static final String chinaLocale = Locale.CHINA.toString();
	public static final String chinaCountry = Locale.CHINA.getCountry();
	/**
	 * Keys use year 0 with the zero-based month and the day; each load assigns new maps.
	 */
	private static HashMap traditionalMinor;
	private static HashMap traditionalImportant;
	private static HashMap solarFestivals;
	private static HashMap modernMinor;
	/**
	 * Keyed by month, weekday occurrence in the month and weekday, packed into the year, month and
	 * day slots.
	 */
	private static HashMap modernSpecial;
	private static String[] solarTerms;
	private static TreeSet holidays;
	private static TreeSet workdays;
	/**
	 * Set once festival XML has been read, even if parsing stopped early or the holidays resource
	 * was missing.
	 */
	private static boolean loaded = false;
	private static String country = Locale.getDefault().getCountry();
	private static boolean isHongKong;
	private static boolean isTaiwan;
	/**
	 * Scratch key and calendar reused by every lookup; no lock guards their use.
	 */
	private static final SimpleDate sharedDate = new SimpleDate();
	private static final GregorianCalendar sharedCalendar = new GregorianCalendar();
	/**
	 * Redirects a requested language and country pair to another before resource names are built;
	 * filled by the static block.
	 */
	private static Map localeAliases = new HashMap();
	/**
	 * Cache for the year last computed, read by the Easter checks in getSolarFestival.
	 */
	private static SimpleDate cachedEaster;
	private static SimpleDate cachedEasterEve;

	public static String getTraditionalMinorFestival(Context context, int month, int day) {
		if (!loaded) ensureLoaded(context);
		// The month is one-based; zero or negative months, which LunarDate uses for leap months,
		// get null.
		if (month > 0) {
			sharedDate.setDate(0, month - 1, day);
			return (String) traditionalMinor.get(sharedDate);
		} else {
			return null;
		}
	}
	public static String getTraditionalFestival(Context context, int year, int month, int day) {
		if (!loaded) ensureLoaded(context);
		if (month > 0) {
			sharedDate.setDate(0, month - 1, day);
			String festival = (String) traditionalImportant.get(sharedDate);
			// With no direct entry, the last day of month 12 reads the entry under the
			// out-of-range key month 13, day 14; days up to 27 skip fetching the month's length.
			if (festival == null && month == 12) {
				if (day > 27) {
					int lastDay = LunarCalendar.lastLunarDay(year + 2697, 12);
					if (day == lastDay) {
						sharedDate.setDate(0, 13, 14);
						final String chuxi = (String) traditionalImportant.get(sharedDate);
						return chuxi;
					}
				}
			}
			return festival;
		} else {
			return null;
		}
	}

	public static String getSolarFestival(Context context, Calendar date) {
		final int year = date.get(Calendar.YEAR);
		final int month = date.get(Calendar.MONTH);
		final int day = date.get(Calendar.DATE);
		if (!loaded) ensureLoaded(context);
		final SimpleDate sharedDate = FestivalUtil.sharedDate;
		// Only Hong Kong data checks Easter, and only within the late-March to late-April window
		// tested here.
		boolean maybeEaster = isHongKong && (month == Calendar.MARCH && day > 19 || month == Calendar.APRIL && day < 26);
		if (maybeEaster) {
			sharedDate.setDate(year, month, day);
			if (cachedEaster == null || cachedEaster.getYear() != year) { // 缓存未命中时，重新计算当年的复活节及其前两天
				// easterDays counts days from the end of February, so values above 31 fall in
				// April: easterMonth is 0 or 1, and subtracting 31 per month gives the day, e.g.
				// 35 becomes April 4.
				int golden = year % 19;
				int yearDiv4 = year >> 2;
				int hundredth = yearDiv4 / 25 + 1;
				int leapCorrection = (hundredth * 3 >> 2);
				int moonCorrection = (((golden * 19) - ((hundredth * 8 + 5) / 25) + leapCorrection + 15)) % 30; 
				int paschalMoon = (29578 - golden - moonCorrection * 32 >> 10) + moonCorrection;
				int easterDays = paschalMoon - (yearDiv4 + year % 7 - leapCorrection + paschalMoon + 2) % 7;
				int easterMonth = easterDays >> 5;
				final SimpleDate easter = new SimpleDate(year, easterMonth + 3 - 1, easterDays - easterMonth * 31);
				cachedEaster = easter;
				SimpleDate easterEve = new SimpleDate();
				int dateOfMonth = easter.getDay();
				// Subtracting two would give 0 or -1 in April, so those two cases move to March 30
				// and 31.
				if (dateOfMonth == 1) {
					easterEve.setDate(easter.getYear(), Calendar.MARCH, 30);
				} else if (dateOfMonth == 2) {
					easterEve.setDate(easter.getYear(), Calendar.MARCH, 31);
				} else {
					easterEve.setDate(easter.getYear(), easter.getMonth(), dateOfMonth - 2);
				}
				cachedEasterEve = easterEve;
			}
	
			// 复活节及其前两天在节日表中以特殊的月日作为键
			if (sharedDate.equals(cachedEaster)) {
				sharedDate.setDate(0, 13, 14);
				return (String) solarFestivals.get(sharedDate);
			} else if (sharedDate.equals(cachedEasterEve)) {
				sharedDate.setDate(0, 12, 13);
				return (String) solarFestivals.get(sharedDate);
			}
		}
		

		// Fixed-date festivals are tried first; on a miss the key becomes (month, weekday
		// occurrence, weekday), e.g. the second Sunday of May gives 4, 2, 1 with zero-based month
		// and Sunday as 1.
		sharedDate.setDate(0, month, day);
		String festival = (String) solarFestivals.get(sharedDate);
		if (festival == null) {
			sharedCalendar.set(year, month, day);
			sharedDate.setDate(sharedCalendar.get(Calendar.MONTH), sharedCalendar.get(Calendar.DAY_OF_WEEK_IN_MONTH), sharedCalendar.get(Calendar.DAY_OF_WEEK));
			festival = (String) modernSpecial.get(sharedDate);
		}
		return festival;
	}

	/**
	 * Does nothing unless forced or unloaded. Tries the requested pair or its alias, then zh_CN
	 * with that country, then zh_CN with CN, and throws Resources.NotFoundException if all three
	 * fail.
	 */
	private static synchronized void loadLocale(Context context, String language, String country, boolean forceLoad) {
		if (forceLoad || !loaded) {
			LocaleKey key = new LocaleKey(language, country);
			key = (LocaleKey) localeAliases.get(key);
			if (key == null) {
			    key = new LocaleKey(language, country);
			}
			
			// Each attempt that finds a festival file rebuilds the maps, so a later attempt
			// replaces an earlier one that lacked a holidays file.
			if (!loadFestivalData(context, key.language, key.country)
					&& !loadFestivalData(context, FestivalUtil.chinaLocale, key.country)
					&& !loadFestivalData(context, FestivalUtil.chinaLocale, FestivalUtil.chinaCountry)) {
				throw new Resources.NotFoundException();
			}
		}
	}

	/**
	 * Returns the live set; a reload assigns a new set instead of changing this one.
	 */
	public static TreeSet getHolidays(Context context) {
		if (!loaded) ensureLoaded(context);
		return FestivalUtil.holidays;
	}

	public static TreeSet getWorkdays(Context context) {
		if (!loaded) ensureLoaded(context);
		return FestivalUtil.workdays;
	}

	/**
	 * A period adds every day from its from to its to date inclusive, so a three-day span adds
	 * three entries; a workday tag adds one. Any exception stops the scan but keeps entries
	 * already added.
	 */
	private static void parseHolidays(XmlResourceParser parser) {
		int xmlEvent;
		holidays = new TreeSet();
		workdays = new TreeSet();
		final SimpleDateFormat holidayFormat = new SimpleDateFormat("yy-MM-dd");
		final Calendar fromCal = new GregorianCalendar();
		final Calendar toCal = new GregorianCalendar();
		try {
			for (xmlEvent = parser.getEventType(); xmlEvent != XmlPullParser.END_DOCUMENT; xmlEvent = parser.next()) {
				switch (xmlEvent) {
				case XmlPullParser.START_TAG: 
					final String tagName = parser.getName();
					if (tagName.equals("period")) {
						final String fromStr = parser.getAttributeValue(null, "from");
						fromCal.setTime(holidayFormat.parse(fromStr));
						final String toStr = parser.getAttributeValue(null, "to");
						toCal.setTime(holidayFormat.parse(toStr));
						while (fromCal.getTimeInMillis() <= toCal.getTimeInMillis()) {
							holidays.add(SimpleDate.fromCalendar(fromCal));
							fromCal.add(Calendar.DATE, 1);
						}
					} else if (tagName.equals("workday")) {
						final String dateStr = parser.getAttributeValue(null, "date");
						Date date = holidayFormat.parse(dateStr);
						workdays.add(SimpleDate.fromDate(date));
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
			}
		} catch (XmlPullParserException xpe) {
			xpe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (ParseException parseException) {
			parseException.printStackTrace();
		}
	}
	
	/**
	 * Overwrites country before the resource check, so even a failed attempt changes it. Both name
	 * parts are lowercased: language zh_CN with country CN looks up festivals_zh_cn_cn, then
	 * holidays_cn.
	 */
	private static boolean loadFestivalData(Context context, String language, String country) {
		FestivalUtil.country = country;
		String name = String.format("festivals_%s_%s", language.toLowerCase(), country.toLowerCase());
		final Resources res = context.getResources();
		final int id = res.getIdentifier(name, "xml", context.getPackageName());
		// getIdentifier returns 0 when no resource has that name.
		if (id > 0) {
			final XmlResourceParser parser = context.getResources().getXml(id);
			FestivalUtil.isHongKong = FestivalUtil.country.equalsIgnoreCase("HK");
			FestivalUtil.isTaiwan = FestivalUtil.country.equalsIgnoreCase(Locale.TAIWAN.getCountry());
			FestivalUtil.traditionalImportant = new HashMap();
			traditionalMinor = new HashMap();
			FestivalUtil.solarFestivals = new HashMap();
			modernMinor = new HashMap();
			FestivalUtil.modernSpecial = new HashMap();
			solarTerms = context.getResources().getStringArray(R.array.solar_terms);
			int xmlEvent;
			try {
				String category = null;
				for (xmlEvent = parser.getEventType(); xmlEvent != XmlPullParser.END_DOCUMENT; xmlEvent = parser.next()) {
					switch (xmlEvent) {
					case XmlPullParser.START_TAG: 
						final String tagName = parser.getName();
						// category keeps the latest category name and routes the festival tags
						// after it.
						if (tagName.equals("category")) {
							category = parser.getAttributeValue(null, "name");
						} else if (tagName.equals("festival")) {
							final String festivalName = parser.getAttributeValue(null, "name");
							// One-based in the XML, stored zero-based; a missing month becomes -1.
							final int month = parser.getAttributeIntValue(null, "month", 0) - 1;
							if (category.equals("modern-special")) {
								final int weekOfMonth = parser.getAttributeIntValue(null, "weekOfMonth", -1);
								final int day = parser.getAttributeIntValue(null, "dayOfWeek", -1);
								SimpleDate date = new SimpleDate(month, weekOfMonth, day);
								modernSpecial.put(date, festivalName);
							} else {
								final int date = parser.getAttributeIntValue(null, "date", -1);
								SimpleDate shareDate = new SimpleDate(0, month, date);
								if (category.equals("traditional-important")) {
									traditionalImportant.put(shareDate, festivalName);
								} else if (category.equals("traditional-not-important")) {
									traditionalMinor.put(shareDate, festivalName);
								} else if (category.equals("mordern-not-important")) {
									modernMinor.put(shareDate, festivalName);
								} else {
									// Any other category name goes to solarFestivals.
									solarFestivals.put(shareDate, festivalName);
								}
							}
						}
						
						break;
					case XmlPullParser.END_TAG:
						break;
					}
				}
			} catch (XmlPullParserException xpe) {
				xpe.printStackTrace();
				
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
			// A missing holidays resource returns false after the festivals are loaded, so
			// loadLocale moves on to its next fallback.
			loaded = true;
			name = String.format("holidays_%s", country.toLowerCase());
			final int resId = res.getIdentifier(name, "xml", context.getPackageName());
			if (resId > 0) {
				parseHolidays(context.getResources().getXml(resId));
			} else {
				return false;
			}
		} else {
			return false;
		}
		return true;
		
	}
	
	static {
		// zh_TW requests for CN, HK or TW read the zh_HK resources, keeping the country.
		localeAliases.put(new LocaleKey(Locale.TAIWAN.toString(), Locale.CHINA.getCountry()), new LocaleKey("zh_HK", Locale.CHINA.getCountry()));
		localeAliases.put(new LocaleKey(Locale.TAIWAN.toString(), "HK"), new LocaleKey("zh_HK", "HK"));
		localeAliases.put(new LocaleKey(Locale.TAIWAN.toString(), Locale.TAIWAN.getCountry()), new LocaleKey("zh_HK", Locale.TAIWAN.getCountry()));
	}
	
	public static String getModernMinorFestival(Context context, Calendar date) {
		final int year = date.get(Calendar.YEAR);
		int month = date.get(Calendar.MONTH);
		int day = date.get(Calendar.DATE);
		// Days 25 to 31 span one week, so a Sunday in August after the 24th is the month's last
		// Sunday; it is looked up under month 13, day 14.
		if (isTaiwan && month == Calendar.AUGUST && date.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY && day > 24) {
			month = 13;
			day = 14;
		}
		if (!loaded) {
			ensureLoaded(context);
		}
		sharedDate.setDate(0, month, day);
		return (String) modernMinor.get(sharedDate);
	}
	public static final String getSolarTerm(Context context, Calendar date) {
		final int year = date.get(Calendar.YEAR);
		final int month = date.get(Calendar.MONTH);
		final int day = date.get(Calendar.DATE);
		if (!loaded) ensureLoaded(context);
		// Names are stored two per zero-based month, so the array needs 24 entries; month 11 uses
		// indices 22 and 23.
		final int termDate1 = LunarCalendar.firstSolarTermDay(year, month + 1);
		final int termDate2 = LunarCalendar.secondSolarTermDay(year, month + 1);
		if (day == termDate1) {
			return solarTerms[month * 2];
		} else if (day == termDate2) {
			return solarTerms[month * 2 + 1];
		} else {
			return null;
		}
	}

	private synchronized static void ensureLoaded(Context context) {
		// Re-checked under the class lock, since callers test loaded without it.
		if (!loaded) {
			loadLocale(context, Locale.getDefault().toString(), Locale.getDefault().getCountry(), false);
		}
	}
	@Override
	public void onReceive(Context context, Intent intent) {
	    // Reloads with the new default language, but passes the country stored by the previous
	    // load rather than the new default country.
	    if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
	        loadLocale(context, Locale.getDefault().toString(), FestivalUtil.country, true);
	    }
	}
}
