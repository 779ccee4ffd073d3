/*
 * Picks the IAlarmInfo implementation for a clock by its tid: 11 and 16 use GetupAlarmInfoImpl, 7
 * and 8 BackCountAlarmInfoImpl, 28 NoDelayAlarmInfoImpl, and any other tid DefaultAlarmInfoImpl.
 */
package com.torvonix.android.pad.zdclock.ui.alarm.info;

import com.torvonix.android.pad.zdclock.ui.alarm.BaseAlarmActivity;
import com.torvonix.android.zdclock.model.Clock;

import java.util.HashMap;
import java.util.Map;

public class AlarmInfoManager {

	private static Map<Integer, Class<? extends BaseAlarmInfo>> ALARM_INFOS;
	static {
		ALARM_INFOS = new HashMap<Integer, Class<? extends BaseAlarmInfo>>();
		
		ALARM_INFOS.put(11, GetupAlarmInfoImpl.class);
		ALARM_INFOS.put(16, GetupAlarmInfoImpl.class);
		
		ALARM_INFOS.put(7, BackCountAlarmInfoImpl.class);
		ALARM_INFOS.put(8, BackCountAlarmInfoImpl.class);
	
		ALARM_INFOS.put(28, NoDelayAlarmInfoImpl.class);
	}
	
	public static IAlarmInfo getAlarmInfoInstance(Clock clock, BaseAlarmActivity activity) {
		BaseAlarmInfo info = null;
		try {
			// 找出当前制定类型的AlarmInfo信息类，如果未事先制定则使用默认处理的信息类
			Class<? extends BaseAlarmInfo> clazz = ALARM_INFOS.get(clock.getTid());
			if (clazz == null) {
				clazz = DefaultAlarmInfoImpl.class;
			}
			
			info = clazz.newInstance();
			info.init(clock, activity);
			
		} catch (Exception e) {
			// Any exception, from the lookup, newInstance or init, yields null, so callers must
			// handle a null result.
			info = null;
		}

		return info;
	}
}
