/*
 * Defines the constants that the app's usage reporting shares: a report period of 4 hours in
 * milliseconds, a fixed sid value, two host strings, and a long run of short string codes, with
 * AN_ prefixes for action names and KEY_ prefixes for field keys. As interface fields they are all
 * implicitly public, static and final, so any class implementing the interface can use them
 * unqualified.
 */
package com.torvonix.android.pad.zdclock;

public interface ReportConstant {

	/**
	 * The product is computed in int arithmetic, 4 × 60 × 60 × 1000 = 14,400,000, which is far
	 * below the int limit, and only then widened to long.
	 */
	long REPORT_PERIOD = 4 * 60 * 60 * 1000; // 4小时
	String SID_VALUE = "1003";
	String DATA_SENDER_ADDRESS = "metrics.service.example";
	String ERROR_REPORT_PATH = "crashlog.service.example";
	
	/**
	 * The keys from here to KEY_UUID are short codes, and several of these strings return under
	 * other names further down, for example "pm", "rv", "sv" and "ch".
	 */
	String KEY_COUNTRY = "c";
	String KEY_MODEL = "pm";
	String KEY_SDK = "sv"; 
	String KEY_ROM = "rv";
	String KEY_CHANNEL = "ch";
	String KEY_VERTION = "av";
	String KEY_SID = "s";
	String KEY_ANDROID_ID = "ai";
	String KEY_ACTION_NAME = "an";
	String KEY_CLIENT_TIME = "t";
	String KEY_UUID = "uuid";
	String AN_BASIC_INFO = "bi";
	String KEY_ALL_CLOCK_COUNT = "ac";
	String KEY_ENABLED_CLOCK_COUNT = "ec";
	String KEY_HISTORY_CLOCK_COUNT = "hc";
	String KEY_TEMPLATE_CLOCK_COUNT = "tc";
	
	String AN_USER_OPERATE_INFO = "uoi";
	String KEY_CLOCK_ID = "ci";
	
	/**
	 * The value "ec" appears four times: here, in AN_ENABLE_CLOCK, in KEY_ENABLED_CLOCK_COUNT and
	 * in KEY_ENTER_MAINVIEW. Editing one literal leaves the others unchanged.
	 */
	String AN_ENTER_MAINVIEW = "ec";
	
	String AN_EDIT_CLOCK = "mc";
	String AN_CURRENT_CLOCK = "cc";
	String AN_HISTORY_CLOCK_EDIT = "hc";
	String AN_ENABLE_CLOCK = "ec";
	String AN_DISABLE_CLOCK = "dc";
	String AN_POPUP_CLOCK = "tc";
	String AN_REMOVE_CLOCK = "rc";
	String AN_ADD_CLOCK = "ac";
	String AN_NOTIFYBAR_ENTER = "ne";
	String AN_CACHE_STAY_TIME = "cst";
	String AN_CACHE_EDIT_STAY_TIME = "cest";
	String AN_CACHE_SLIP_OPERATE = "cso";
	String AN_CACHE_LIST_CLICK = "clc"  ;
	String AN_CACHE_LIST_CLICK_HEADER_GONE  =  "clhg"  ;
	String AN_CACHE_LIST_CLICK_BACK_GONE  =   "clcbg"  ;
	String AN_CACHE_LIST_SLIP = "cls"  ;
	String AN_CACHE_PORTRAIT = "cp"  ;
	String AN_CACHE_LANDSCAPE = "cl"  ;
	String AN_CACHE_PORTRAIT_TIME = "cpt"  ;
	String AN_CACHE_LANDSCAPE_TIME = "clt"  ;
	String AN_CACHE_ENTER_TEMPLETE = "cet" ;
	
	String AN_CACHE_SHOW_FIRST = "csf" ;
	String AN_CACHE_SHOW_SECOND = "css" ;
	String AN_CACHE_ENTER_FAST_FROM_CALENDAR = "cefc" ;
	String AN_CACHE_ENTER_SLEEP = "ces" ;
	String AN_CACHE_CALENDAR_STAY_TIME = "ccst" ;
	String AN_CACHE_CALENDAR_SHOW = "ccs" ;
	String AN_CACHE_DETAIL_JUMP = "cdj" ;
	String AN_CACHE_DETAIL_JUMP_AND_SURE = "djas" ;
	String AN_CACHE_NOTE_COMPLETE = "cnc";
	String AN_CACHE_TITLE_COMPLETE = "ctc";
	String AN_CACHE_ALARM_DELAY = "acad";
	String AN_CACHE_ALARM_POPUP = "acap";
	String AN_CLICK_NO_MENTION = "cnm";
	String AN_CLICK_DELAY_MENTION = "cdm";
	String AN_DELAY_CLOCK = "lc";  // lazy call
	String AN_YESTERDAY_CLOCK = "yc";
	String AN_CACHE_GUIDE_ADD = "cga";
	String KEY_TPL_TYPE = "tt";
	String KEY_TEMPLATE_STATE = "tl";
	String AN_FINISH_CLOCK = "fc";
	String KEY_ALARM_DELAY = "uk";
	String KEY_ALARM_POPUP = "uh";
	String KEY_LIST_SLIP_CLICK = "ue";
	String KEY_CLOCK_ALARM_TIME = "at";
	String KEY_CLOCK_ALARM_POP = "tc";
	String KEY_CALENDAR_SHOW_TIME = "uc" ;
	String KEY_TPL_HOME_CALENDAR_TIME = "ud";
	String KEY_TPL_JUMP_SURE = "uf";
	String KEY_TPL_NOTE_TITLE = "ug";
	/**
	 * These three constants all equal "ru", as does KEY_GETUP_LAZY_TIMES further down, so only a
	 * search by value finds every use of that string.
	 */
	String KEY_NO_DELAY_ALARM = "ru" ;
	String KEY_RING_SETTING  = "ru" ;
	String KEY_RING_USE = "ru";
	String KEY_RING_LENTH = "rv";
	/**
	 * Both of these equal the "pm" of KEY_MODEL.
	 */
	String KEY_GOTO_NEXT_ALARM = "pm";
	String KEY_DAY_BACK_NO_ALARM = "pm";
	String KEY_SET_PASSWORD = "rv";
	String KEY_WIDGET_USE = "wu";
	String KEY_RINGTONE_VS_DEFAULT = "wu" ;
	
	
	/**
	 * Unlike its neighbours, this value is a readable name rather than a two- to five-letter code.
	 */
	String ENTER_MAIN_WHERE = "enterMain_from";
	
	String KEY_TEMPLATE_LIST = "tl";
	String KEY_ENTER_MAINVIEW = "ec";
	String KEY_NEW_DIRECT_ADD_ALARM = "tn";
	String KEY_NOTIFYBAR_ENTER = "ac";
	
	/**
	 * This one shares "sv" with KEY_SDK, and the next two share "ru" and "ch" with earlier keys.
	 */
	String KEY_GAP_DAY_FINISH="sv";
	String KEY_GETUP_LAZY_TIMES="ru";
	String KEY_GETUP_FINISH_STYLE="ch";
	
	String KEY_HISTORY_CLOCK_EDIT="hc";
	
	
	String KEY_FIRST_SECOND = "ua";	
	String KEY_HOT_AREA = "ul";
	String KEY_HOT_AREA_DETAIL = "um";
	String KEY_HOT_AREA_ADD_CLOCK = "un";
	String KEY_HOT_AREA_ADD_CLOCK_AFTER = "uo";
	
	
	String AN_CACHE_HOT_AREA = "acha" ;
	String AN_CACHE_HOT_MOVIE = "achm" ;
	String AN_CACHE_HOT_TV = "acht" ;
	String AN_CACHE_HOT_VARIETY = "achv" ;
	
	String AN_CACHE_HOT_DETAIL_MOVIE = "achdm" ;
	String AN_CACHE_HOT_DETAIL_TV  = "achdt" ;
	String AN_CACHE_HOT_DETAIL_VARIETY  = "achdv" ;
	
	String AN_CACHE_HOT_ADD_CLOCK_MOVIE = "achacm" ;
	String AN_CACHE_HOT_ADD_CLOCK_TV = "achact" ;
	String AN_CACHE_HOT_ADD_CLOCK_VARIETY = "achacv" ;
   
	String AN_CACHE_HOT_AFTER_MOVIE = "acham" ;
	String AN_CACHE_HOT_AFTER_TV = "achat" ;
	String AN_CACHE_HOT_AFTER_VARIETY = "achav" ;
   
	String KEY_SLEEP_SHOW_OPERATE_TIME = "ub";
	String KEY_PORTRAIT_PROPORATION = "ui";
	String KEY_LANDSCAPE_PROPORATION = "uj";  
}
