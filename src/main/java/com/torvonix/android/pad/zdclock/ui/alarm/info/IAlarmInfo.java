package com.torvonix.android.pad.zdclock.ui.alarm.info;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.torvonix.android.pad.zdclock.ui.alarm.BaseAlarmActivity;
import com.torvonix.android.zdclock.model.Clock;

/**
 * 定义一个闹钟的提醒动作-行为
 */
public interface IAlarmInfo {

	/** 不能继续操作任何事情 */
	public static final int ALARM_ACTION_ID_NONE = -1;

	/** 自动做决定点击完成按钮 */
	public static final int ALARM_ACTION_ID_FINISH = 0;

	/** 自动做决定进行延迟提醒 */
	public static final int ALARM_ACTION_ID_DELAY = 1;

	/** 自动做决定进入静音提醒 */
	public static final int ALARM_ACTION_ID_MUTE = 2;

	/** 跳转到未定状态 , 返回一个默认的可操作动作 */
	public static final int ALARM_ACTION_ID_DELAY_DEFAULT = 3;

	/** 不结束提醒， 明确进行延迟提醒 */
	public static final int ALARM_ACTION_ID_DELAY_AND_KEEP = 4;

	/** 延迟或结束提醒 */
	public static final int ALARM_ACTION_ID_DELAY_OR_FINISH = 5;

	/** 延迟或退出 */
	public static final int ALARM_ACTION_ID_DELAY_OR_EXIT = 6;
	
	/** 进行延迟提醒，并给出返回标志 */
	public static final int ALARM_ACTION_ID_DELAY_AND_EXIT = 7;

	/** 不限制延迟次数 */
	public static final int ALLOW_DELAY_COUNT_MORE = -1;

	/**
	 * 获取不同闹钟的布局样式，主要是用于显示提醒时
	 */
	int getLayoutId();

	/**
	 * 响应普通的按键按下处理
	 * 
	 * @return 要执行的动作标志，ALARM_ACTION_ID_NONE 表示无可处理
	 */
	int getActionOnNormalKeyDown(Context ctx);

	/**
	 * 响应BACK键事件，不同闹钟的返回行为不同
	 * 
	 * @return 要执行的动作标志，ALARM_ACTION_ID_NONE 表示无可处理
	 */
	int getActionOnBackKeyDown(Context ctx);

	/**
	 * 全局的点击
	 * 
	 * @return 要执行的动作标志，ALARM_ACTION_ID_NONE 表示无可处理
	 */
	int getActionOnGlobalClick(Clock pool, Context ctx);

	/**
	 * 获取定义的提醒延迟次数，-1表示无限制延迟
	 * 
	 * @return
	 */
	int getAllowDelayCount();

	/**
	 * 是否强制响铃
	 */
	boolean isForceRing();

	/**
	 * 时间更新UI刷新
	 * 
	 * @param activity
	 */
	void onTimeUpdated(Activity activity);

	/**
	 * 根据不同的闹钟填充不同的信息
	 */
	void onInitView();

	/**
	 * 闹钟接受到信号逻辑处理
	 * 
	 * @param activity
	 * @param alarmCount
	 */
	void onAlarmReceived(BaseAlarmActivity activity, int alarmCount);

	/**
	 * 闹钟静音后的处理
	 */
	void onMuted(BaseAlarmActivity activity);

	/**
	 * 显示或隐藏延迟时间列表
	 * 
	 * @param isVisible
	 */
	void onShowDelayTimeList(boolean isVisible);

	/**
	 * 响应主页面的“推迟提醒”
	 * 
	 * @param activity
	 */
	void onDelayAndKeep(BaseAlarmActivity activity);

	/**
	 * 自动延迟提示，比如倒计时9/10，10/10
	 * 
	 * @param wholeTopCount -- 所有的最大计数
	 * @param leftCount -- 倒数计数
	 */
	void onAutoDealBackCount(long wholeTopCount, long leftCount);

	/**
	 * 自动延迟次数完成提示
	 * 
	 * @param activity
	 * @param pool
	 */
	void onAutoDelayCountOver(BaseAlarmActivity activity, Clock pool);

	/**
	 * 不可延迟类型闹钟到了需要提醒的时机
	 */
	void onNoDelayTimeToShow();

	/**
	 * 长按姿态保持的时机
	 * 
	 * @param activity
	 * @param seqIndex
	 * @param voicePlayed
	 */
	void onLongPressDuration(BaseAlarmActivity activity, int seqIndex, int voicePlayed);

	/** 长按事件取消后下一步处理动作 */
	void onLongPressCanceled(BaseAlarmActivity activity);
	
	//////////////////////////////////////
	///////动态属性绑定-修改目标活动的形象/////////
	/////////////////////////////////////
	
	/**
	 * 
	 * @return -下拉式延迟菜单的动作标志
	 */
	int getSliderEndActionId();
	
	/**
	 * 
	 * @return -UI长按动作标志
	 */
	int getLongPressEndActionId();
	
	/////////////////////////////////////
	///////基础数据显示与数据加载////////
	/////////////////////////////////////
	
	/** 获取显示的图标信息 */
	Bitmap getIcon();
	
	/** 获取提醒闹钟的名字 */
	String getClockTitle();
	
	/** 获取提醒的时间信息 */
	String getOnTime();
	
	/** 获取提醒内容标注 */
	String getNote();
}
