/*
 * Names the integer ids for the kinds of date or repeat rule a reminder can use, from yearly and
 * monthly dates through intervals, countdowns and one-off times to special reminders. As interface
 * fields they are implicitly public static final, and a class that implements the interface can
 * use them without a prefix. The ids run from 1 to 23 with no gaps and none is 0, so an unset int
 * never matches a rule.
 */
package com.torvonix.android.zdclock.global;

public interface TemplateVid {
	/** 每年的什么时候，每年的xx月xx号，每年的第几个月的第几个星期几 */
	public static final int VID_EVERY_YEAR=1; 
	
	/** 准时-某个精确的时间 */
	public static final int VID_EXPLICIT_DATE=2; 
	
	/** 哪个月日的哪个时间 */
	public static final int VID_EVERY_MONTH=3; 
	
	/** 每天的什么时候，每天的xx:xx分 */
	public static final int VID_N_TIMES_DAILY=4;
	
	/** 某个月某天哪个时间 */
	public static final int VID_BY_MONTH=5; 
	
	/** 某年某月的哪个时间 */
	public static final int VID_BY_YEAR=6;
	
	/** 每周星期几的时间 */
	public static final int VID_GAP_WEEK=7;
	
	/** 几周后的时间 */
	public static final int VID_GAP_N_WEEKS=8;
	
	/** 几小时后的时间 */
	public static final int VID_GAP_N_HOURS=9; 
	
	/** 几个月后哪个时间 */
	public static final int VID_GAP_MONTH=10; 
	
	/** 距离某天时间 */
	public static final int VID_GAP_DAY=11;
	
	/** 自定义月份的时间 */
	public static final int VID_CUSTOM_MONTH=12; 
	
	/** 倒计时秒 */
	public static final int VID_BACK_COUNT_SECOND=13;
	
	/** 倒计时分钟 */
	public static final int VID_BACK_COUNT_MINUTE=14;
	
	/** 某年某月某日 */
	public static final int VID_ONCE_DATE=15; 
	
	/** 某个时间 */
	public static final int VID_ONCE_TIME=16; 
	
	/** 每个月的第几个星期几 */
	public static final int VID_SOME_WEEK_OF_MONTH=17; 
	
	/** 自定义提醒 */
	public static final int VID_CUSTOM=18; 
	
	/** 起床测试 */
	public static final int VID_GET_UP=19;
	
	/** 打电话提醒 */
	public static final int VID_TEL=20;
	
	/** 排班提醒 */
	public static final int VID_SHIFTS=21;
	
	/** 定点报时 */
	public static final int VID_STRIKE=22;
	
	/**
	 * This is the last id in the run, so a new rule would take 24.
	 */
	public static final int VID_FAST=23;
	
	
}
