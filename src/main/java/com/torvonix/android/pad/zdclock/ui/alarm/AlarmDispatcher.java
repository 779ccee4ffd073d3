/*
 * Groups the clocks due to ring by their alarm style value, then hands each group to the strategy
 * registered for that value. The static table maps style 1 to StrikeAlarmStyle and 0 to
 * PageAlarmStyle. A new strategy instance is created reflectively for each group, and groups whose
 * style has no entry are skipped silently.
 */
package com.torvonix.android.pad.zdclock.ui.alarm;

import android.content.Context;

import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 将一组闹钟列表发送给所有特殊处理策略进行处理
 */
public class AlarmDispatcher {

	/**
	 * Strategy classes need a public no-argument constructor because getAlarmMethod instantiates
	 * them with newInstance.
	 */
	private static final Map<Integer, Class<? extends IAlarmStyle>> ALARM_METHODS = new HashMap<Integer, Class<? extends IAlarmStyle>>();
	
	/**
	 * 其它特殊闹钟以key-value的表现形式进入这里
	 */
	static {
		// 1 报时会使用的dispatcher
		ALARM_METHODS.put(1, StrikeAlarmStyle.class);
		
		// 0 页面提醒
		ALARM_METHODS.put(0, PageAlarmStyle.class);
	}
	
	/**
	 * 通过给定的类型获取特殊处理策略，如果没有则默认返回NULL
	 *
	 * @param alarmType
	 * @return
	 */
	private static IAlarmStyle getAlarmMethod(int alarmType) {
		Class<? extends IAlarmStyle> methodClazz = ALARM_METHODS.get(alarmType);
		if (methodClazz != null) {
			try {
				return methodClazz.newInstance();
			} catch (Exception e) {
				// A failed instantiation is logged and treated like an unregistered type, so that
				// group is skipped.
				Logger.e(e);
			}
		}
		return null;
	}
	
	/**
	 * 分发闹钟提醒事件，添加时将相同报时方式的Clock归类，然后一组Clock进行同时处理
	 *
	 * @param context
	 * @param nextAlarmTime -- 下一次报时的时间
	 * @param clockList -- 当前将要提醒的闹钟列表
	 */
	public static void dispatch(Context context, long nextAlarmTime, List<Clock> clockList) {
		if (clockList == null) {
			return;
		}
		
		// Grouping keeps input order within each group; e.g. styles [0,1,0] for clocks a,b,c give
		// {0:[a,c], 1:[b]}.
		Map<Integer, List<Clock>> clockMaps = new HashMap<Integer, List<Clock>>();
		for (Clock clock : clockList) {
			int alarmStyle = clock.getAlarmStyle();

			List<Clock> list = clockMaps.get(alarmStyle);
			if (list == null) {
				// 新建一组
				list = new ArrayList<Clock>();
			}
			
			// 添加到同组中
			list.add(clock);
			clockMaps.put(alarmStyle, list);
		}
		
		Integer[] keys = clockMaps.keySet().toArray(new Integer[0]);
		for (Integer key : keys) {
			IAlarmStyle style = getAlarmMethod(key);
			if (style != null) {
				style.invoke(context, nextAlarmTime, clockMaps.get(key));
			}
		}
	}
	
	
}
