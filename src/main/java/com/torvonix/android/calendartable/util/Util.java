/*
 * Supplies a calendar grid with cell text and date helpers. Resource string tables for lunar days,
 * lunar month starts, solar terms, festivals and week names are loaded once into static arrays by
 * findResorces, and the lookup methods index into them. getCalendarElementText ties the pieces
 * together, choosing among a lunar day label, a solar term, a lunar festival and a Gregorian
 * festival for one cell. Other methods compare, format and measure Calendar values, convert dp and
 * px, and reuse one Toast. getWeekDay and the int-taking isTraditionalFestival read the arrays
 * without loading them, so findResorces must have run first.
 */
package com.torvonix.android.calendartable.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.widget.Toast;

import com.torvonix.android.calendartable.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Util {
		
	// 日志标签
	public static String TAG= "util";
	// 农历资源对象
	public  static String[] arr;
	//月份第一天的称呼
	public  static String[] firstDayOfMonthArr;
	//二十四节气日数组
	public static String[] solarTermsArr;
	//传统节日
	public static String[] traditionalFestivalArr;
	//非传统节日
	public static String[] nonTraditionalArr;
	// 复用的提示Toast
	private static Toast TOAST;
	/**
	 * The context TOAST was made with; it is set together with TOAST, so it is non-null whenever
	 * TOAST is.
	 */
	private static Context TOAST_CONTEXT;
	// 月份标题栏 
	public static String[] monthArray;
	//月份中文
	public static String[] monthNameArr;
	//星期
	public static String[] weekNameArr;
	
	//调试开关
	public static boolean flag = false;
	
	//加载字符串资源，多线程同步
	public synchronized static void findResorces(Context context) {
		
		// A null arr marks the tables as not yet loaded. Every array is filled in the same
		// synchronized block, so after the first call later calls return at once and a different
		// context never reloads them.
		if (null == arr) {
			arr= context.getResources().getStringArray(R.array.lunar);
			// Both firstDayOfMonthArr and monthNameArr come from R.array.monthName, so they hold
			// the same entries.
			firstDayOfMonthArr = context.getResources().getStringArray(R.array.monthName);
			solarTermsArr = context.getResources().getStringArray(R.array.solar_termes);
			traditionalFestivalArr = context.getResources().getStringArray(R.array.traditional_festival);
			nonTraditionalArr = context.getResources().getStringArray(R.array.non_traditional_festival);
			monthArray = context.getResources().getStringArray(R.array.montharray);
			monthNameArr = context.getResources().getStringArray(R.array.monthName);
			weekNameArr = context.getResources().getStringArray(R.array.weekname);
		}
		
	}
		
	public static final String format(Calendar c) {
		
		// A new formatter is made on each call, so no SimpleDateFormat instance is shared between
		// callers. It formats in the default time zone rather than the calendar's own.
		SimpleDateFormat simpleFormate = new SimpleDateFormat("yyyy-MM-dd");
		return simpleFormate.format(c.getTime());

	}
	
	//每个日期上方的星期
	public static final String getWeekOfDate(Calendar cal,Context context) {

		findResorces(context);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so w is 0 to 6 with Sunday at
		// index 0.
		int w =  cal.get(Calendar.DAY_OF_WEEK) -1;
		if (w < 0){
			w = 0;
		}
		return weekNameArr[w];
		
    }
	
	
	public static final String isSolarTerms(Calendar cellDate,Context context) {

		findResorces(context);
		int year = cellDate.get(Calendar.YEAR);
		int month = cellDate.get(Calendar.MONTH);
		int day = cellDate.get(Calendar.DAY_OF_MONTH);

		// 得到节气的日数
		int sectinoal_term = ChineseCalendar.sectionalTerm(year, month + 1);
		// Calendar.MONTH is zero-based, so month + 1 gives the 1-based month. Each value is the
		// day of that month on which the term falls.
		int principle_term = ChineseCalendar.principleTerm(year, month + 1);

		// Each Gregorian month owns two entries in solarTermsArr, at 2*month and 2*month+1. For
		// example, MONTH 2 maps to index 4 or 5. If both term days were equal, the sectional term
		// would win.
		return day == sectinoal_term ? solarTermsArr[month * 2] : day == principle_term ? solarTermsArr[month * 2 + 1] : "";
	}

	// 农历节日，lunarMonth 从1开始
	public static final String isTraditionalFestival(Context context, int lunarMonth, int lunarDay) {

		int index = -1;

		// Subtracting 1 makes the cases zero-based, so case 0 is the first lunar month and case 11
		// the twelfth. The results are indices 0 to 8 into traditionalFestivalArr.
		switch (lunarMonth - 1) {
		case 0:   // 春节、元宵节
			switch (lunarDay) {
			case 1:
				index = 0;
				break;
			case 15:
				index = 1;
				break;
			default:
				break;
			}
			break;

		case 4:	//端午
			switch (lunarDay) {
			case 5:
				index = 2;
				break;
			default:
				break;
			}
			break;

		case 6: 	//七夕
			switch (lunarDay) {
			case 7:
				index = 3;
				break;
			case 15: //中元节
				index = 4;
				break;
			default:
				break;
			}
			break;
		case 7:	//中秋
			switch (lunarDay) {
			case 15:
				index = 5;
				break;
			default:
				break;
			}
			break;
		case 8:  //重阳节
			switch (lunarDay) {
			case 9:
				index = 6;
				break;
			default:
				break;
			}
			break;

		case 11://腊八、小年
			switch (lunarDay) {
			case 8:
				index = 7;
				break;
			case 23:
				index = 8;
				break;
			default:
				break;
			}

		// Case 11 has no break and falls through to here, but this branch only breaks, so index
		// keeps its value.
		default:
			break;
		}

		// This overload does not call findResorces, so traditionalFestivalArr must already be
		// loaded.
		return index == -1 ? "" : traditionalFestivalArr[index];
	}

	public static final String isTraditionalFestival(Date lunarDate,Context context) {

		// Date.getMonth is zero-based, so adding 1 matches the 1-based lunarMonth the other
		// overload expects.
		return isTraditionalFestival(context, lunarDate.getMonth() + 1,lunarDate.getDate());
	}

	// 公历节假日
	public static final String isNonTraditionalFestival(Calendar cellDate,Context context) {

		findResorces(context);

		int index = -1;
		
		// Month and day are read through the Date getters, in the default time zone. The month is
		// shifted to run from 1 to 12.
		int month = cellDate.getTime().getMonth() + 1;
		int date = cellDate.getTime().getDate();

		// Indices do not follow calendar order. The first day of month 1 uses 38, the first day of
		// month 10 uses 39, and the two Sunday-based festivals use 37 and 36.
		switch (month) {
		case 1:
			switch (date) {
			case 1:	//元旦
				index = 38;
				break;
			default:
				break;
			}
			break;
		case 2: 
			switch (date) { 
			case 10://国际气象节
				index = 0;
				break;
			case 14://情人节
				index = 1;
				break;
			default:
				break;
			} 
			break;
		case 3:
			switch (date){
			case 3: //国际爱耳日
				index = 2;
				break;
			case 8:
				index = 3;
				break;
			case 12:
				index = 4;
				break;
			case 14: //国际警察日
				index = 5;
				break;
			case 15:
				index = 6;
				break;
			case 23:
				index = 7;//世界气象日
				break;
			default:
				break; 
			}
			break;
		case 4:
			switch (date){
			case 1:
				index = 8;//愚人节
				break;
			case 22:
				index = 9;//世界地球日
				break;
			default:
				break;
			}
			break;
		case 5:
			switch (date){
			case 1: //劳动节
				index = 10;
				break;
			case 4: //中国青年节
				index = 11;
				break;
			case 12: //国际护士节
				index = 12;
				break;
			case 15: //国际家庭日
				index = 13;
				break;
			case 31: //世界无烟日
				index = 14;
				break;
			default:
				break;
			}
			// 判断是否为母亲节
			if ( getMotherDay(cellDate)) {
				
				// Mother's Day is checked after the fixed May dates, so it replaces any fixed-date
				// index that lands on the same day.
				index = 37;
			}
			
			break;
		case 6:
			switch (date){
			case 1: //国际儿童节
				index = 15;
				break;
			case 5:
				index = 16;//世界环境日
				break;
			case 26:
				index = 17;	//国际禁毒日
				break;
			default:
				break;
			}
			// 判断是否为父亲节
			if (getFatherDay(cellDate)) {
			
				index = 36;
			}
			
			break;
		case 7:
			switch (date){
			case 1: //建党节
				index = 18;
				break;
			case 7: //中国抗战纪念日
				index = 19;
				break;
			default:
				break;	
			}
			break;
		case 8:
			switch (date){
			case 1: 	//建军节
				index = 20;
				break;
			case 15: //抗日战争胜利日
				index = 21;
				break;
			default:
				break;
			}
			break;
			
		case 9:
			switch (date){
			case 10:
				index = 22;//教师节
				break;
			case 18://九一八事变纪念日
				index = 23;
				break;
			case 20:
				index = 24;//全国爱牙日
				break;
			default:
				break;	
			}
			break;
		case 10:
			switch (date){
			case 1: //国庆节
				index = 39;
				break;
			case 10: //辛亥革命纪念日
				index = 25;
				break;
			case 16:
				index = 26;
				break;
			default:
				break;	
			}
			break;
		case 11:
			switch (date){
			case 1:
				index = 27;
				break;
			case 8:
				index = 28;//记者节
				break;
			case 17:
				index = 29;//国际大学生节
				break;
			default:
				break;	
			}
			break;
		case 12:
			switch (date){
			case 1:
				index = 30;//世界艾滋病日 
				break;
			case 10:
				index = 31;//人权日 世界人权日 
				break;
			case 13:
				index = 32;//国家公祭日
				break;
			case 20:
				index = 33;//澳门回归祖国纪念日
				break;
			case 24:
				index = 34;//平安夜
				break;
			case 25:
				index = 35;//圣诞节
				break;
			default:
				break;	
			}
			break;
			
		default:
			break;
		}

		return index == -1 ? "" : nonTraditionalArr[index];
	}
	
	// 判断某一天是否是母亲节
	private static final boolean getMotherDay(Calendar cellDate) {
		//五月第二个星期日
		int week = cellDate.get(Calendar.WEEK_OF_MONTH);
		// A Sunday on day 8 through 14 can only be the month's second Sunday; the WEEK_OF_MONTH
		// test adds a further condition that depends on the calendar's first-day-of-week settings.
		// The caller only calls this for May.
		int day = cellDate.get(Calendar.DAY_OF_MONTH);
		
		if (cellDate.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
				&& (week == 2 || week == 3)
				&& (8  == cellDate.get(Calendar.DAY_OF_MONTH) || (day < 15  && day > 8) )) {
			return true;
		}

		return false;
	}
	
	// 判断某一天是否是父亲节
	private static final boolean getFatherDay(Calendar cellDate) {
		
		//六月第三个星期天
		int week = cellDate.get(Calendar.WEEK_OF_MONTH);
		// A Sunday on day 15 through 21 is the month's third Sunday; the caller only calls this
		// for June.
		int day = cellDate.get(Calendar.DAY_OF_MONTH);
		
		if (cellDate.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
				&& (week == 3 || week == 4)
				&& (15 == cellDate.get(Calendar.DAY_OF_MONTH) || (day < 22  && day > 15) )) {
			return true;

		}
		return false;
	}

	public static final int getSolarDay(Calendar c) {
		return c.get(Calendar.DAY_OF_MONTH);
	}
	
	public static String  getWeekDay(Calendar c){
		
		int i = c.get(Calendar.DAY_OF_WEEK);
		// Unlike getWeekOfDate, this does not load resources, so weekNameArr must already be
		// filled.
		return weekNameArr[i - 1];
	}

	// 与今天相差的天数
	public static long getGapFromToday(Calendar c) {

		Calendar n = Calendar.getInstance();
		
		// Moves n to midnight today. Each getTime() call makes the calendar recompute its time
		// before the next field is set.
		n.set(Calendar.HOUR_OF_DAY, 0);
		n.getTime();
		n.set(Calendar.MINUTE, 0);
		n.getTime();
		n.set(Calendar.SECOND, 0);
		n.getTime();
		n.set(Calendar.MILLISECOND, 0);
		n.getTime();
		
		// The caller's calendar c is itself changed and keeps its midnight time after this method
		// returns.
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.getTime();
		c.set(Calendar.MINUTE, 0);
		c.getTime();
		c.set(Calendar.SECOND, 0);
		c.getTime();
		c.set(Calendar.MILLISECOND, 0);
		
		long now = n.getTimeInMillis();
		long cur = c.getTimeInMillis();

		// Both values are midnights, so the difference is whole days; past dates give negative
		// gaps, for example yesterday gives -1.
		long gap = (cur - now) / (1000 * 60 * 60 * 24);
		return gap;
	}

	public static final String getCellText(Calendar c) {

		String text = ("" + getSolarDay(c));
		return text;
	}

	/**
	 * @param calendar
	 * @return calendar是否为今天
	 */
	public static boolean isToday(Calendar calendar) {

		// Compared against the current moment in the default time zone.
		Calendar c = Calendar.getInstance();

		return calendar.get(Calendar.MONTH) == c.get(Calendar.MONTH)
				&& calendar.get(Calendar.DAY_OF_MONTH) == c.get(Calendar.DAY_OF_MONTH)
				&& calendar.get(Calendar.YEAR) == c.get(Calendar.YEAR);
	}

	public static boolean inSameYear(Calendar date1, Calendar date2) {
		return date1.get(Calendar.YEAR) == date2.get(Calendar.YEAR);
	}

	public static boolean inSameMonth(Calendar date1, Calendar date2) {
		return date1.get(Calendar.YEAR) == date2.get(Calendar.YEAR)
				&& date1.get(Calendar.MONTH) == date2.get(Calendar.MONTH);
	}
	
	public static boolean inSameDay(Calendar date1, Calendar date2) {

		return date1.get(Calendar.YEAR) == date2.get(Calendar.YEAR)
				&& date1.get(Calendar.MONTH) == date2.get(Calendar.MONTH)
				&& date1.get(Calendar.DAY_OF_MONTH) == date2.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 判断是否安装了闹钟软件
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean isAvaliable(Context context, String packageName) {
		String s="com.torvonix.android.zdclock";
		
		// Ignores packageName and checks one fixed package name: it collects the names of all
		// installed packages and tests membership.
		List<PackageInfo> pinfo = context.getPackageManager()
				.getInstalledPackages(0);
		List<String> pName = new ArrayList<String>();
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		return pName.contains(s);
	}
	
	/**
	 * 换算dip, Put dp to px
	 *
	 * @param context
	 * @param dpValue
	 * @return
	 */
	public static int dip2px(Context context, float dpValue) {
		  float scale = context.getResources().getDisplayMetrics().density;
		  // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative values,
		  // for example 3dp at density 1.5 gives 4.5 + 0.5 = 5.
		  return (int) (dpValue * scale + 0.5f);
	}
	 
	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		  float scale = context.getResources().getDisplayMetrics().density;
		  // Rounds the same way, for example 5px at density 1.5 gives 3.33 + 0.5 = 3.83, which
		  // becomes 3.
		  return (int) (pxValue / scale + 0.5f);
	}
	
	/** 
     * 根据日期获取 要显示的文本 
     *  
     * @param context
     * @param calendar
     * @param lunar
     * @return 农历初一显示月份，其他显示农历日；有节气或节日时显示节气或节日（最多3个字）。
     *         键0为类型（0表示节气或节日，-1表示普通日期），键1为文本
     */
    public static Map<Integer, Object> getCalendarElementText(Context context, Calendar calendar, LunarDate lunar) {
    	
    	Map<Integer, Object> returnMap;
    	
    	findResorces(context);
    	
    	// Stays -1 unless a term or festival matches.
    	int type = -1;
    	
    	// The lookups use lunarMonth and lunarDay directly, so the year is not used in any
    	// lookup.
    	int lunarYear = calendar.get(Calendar.YEAR);
    	int lunarMonth = lunar.month;
    	int lunarDay = lunar.date;
    	String textString;
    	Date lunarDate = new Date();
    	lunarDate.setYear(lunarYear);
    	lunarDate.setMonth(lunarMonth - 1);
    	lunarDate.setDate(lunarDay);
    	
    	// The first lunar day shows the month's name from firstDayOfMonthArr[lunarMonth - 1];
    	// other days use arr[lunarDay - 1], for example day 15 uses arr[14]. lunarMonth must be 1
    	// to 12.
    	if (lunarDay == 1) {
    		textString = firstDayOfMonthArr[lunarMonth - 1];
    	} else {
    		textString = arr[lunarDay - 1];
    	}
        
        // All three lookups run for every cell, and an empty string means no match.
        String solarTerms = Util.isSolarTerms(calendar,context);  	
        String traditionalFestival = Util.isTraditionalFestival(context, lunarMonth, lunarDay);  
        String nonTraditionalFestival = Util.isNonTraditionalFestival(calendar,context);
      
        
        //优先级：公历节日->农历节日->节气
        if(!solarTerms.equals("")){	
			// 节气
			type = 0;
        	// Each later match overwrites textString, which is how the priority is enforced.
        	textString = solarTerms;         			
		} 
		
        if(!traditionalFestival.equals("")){		    	
    		type = 0;
    		textString = traditionalFestival;    		
    	}  
    
		if(!nonTraditionalFestival.equals("")){  			
			// 非传统节日
			type = 0;
			textString = nonTraditionalFestival;	        		
		} 
		
		// Longer names keep only their first three characters, for example a five-character
		// festival name shows its first three.
		if (textString.length() > 3) {
			textString = textString.substring(0, 3);
		}

		returnMap = new HashMap<Integer, Object>();
		returnMap.put(0, type );
		returnMap.put(1, textString );
    	
        return returnMap;
    }
	
	public static String format2(Calendar calendar) {
		
		String dateString = "";
		
		// Builds the date by hand from the calendar's own fields, padding month and day below 10
		// with a zero, for example MONTH 0 becomes "01".
		dateString = calendar.get(Calendar.YEAR) + "-";
		
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		
		if (month < 10) {
			dateString += "0";
		}
		
		dateString += month + "-";
		
		if (day < 10) {
			dateString += "0";
		}
		
		dateString += day;
		
		return dateString;
		
	}
	
	public static void showToast(Context context, String message ) {
		
		// Reuses the Toast only for an equal context. Otherwise it makes a new one and remembers
		// it with its context.
		if (null != TOAST && TOAST_CONTEXT.equals(context)) {
			TOAST.setText(message);
		} else {
			TOAST = Toast.makeText(context, message, Toast.LENGTH_SHORT);
			TOAST_CONTEXT = context;
		}
		
		TOAST.show();
		
	}
	
	
}
