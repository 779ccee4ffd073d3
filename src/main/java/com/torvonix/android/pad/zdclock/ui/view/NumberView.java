/*
 * Shows the time left to an alarm as value and unit label pairs, and works out how often that
 * display needs refreshing. showNumbers splits the time with TimeDistanceUtils, keeps at most
 * maxCount units, adds a number view and a unit label for each kept unit, and chooses
 * refreshInterval from the unit of the last one kept. start then posts message 1 to a
 * NumberViewHandler after that interval, and stop clears the running flag.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.calendar.CustomNumberView;
import com.torvonix.android.pad.zdclock.util.DensityUtil;
import com.torvonix.android.pad.zdclock.util.ScreenThemes;
import com.torvonix.android.zdclock.util.TimeDistanceUtils;
import com.torvonix.android.zdclock.util.TimeDistanceUtils.Time;

import java.util.ArrayList;
import java.util.List;

public final class NumberView extends LinearLayout {
	private Handler handler = new NumberViewHandler(this);
	private LayoutParams childParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	/**
	 * Milliseconds until the display should be refreshed; -1 means no refresh, and start does not
	 * schedule anything in that case.
	 */
	long refreshInterval;
	/**
	 * Cleared by stop; start sets it again only when it actually schedules a refresh.
	 */
	boolean running = false;
	int maxCount;
	long alarmTime;
	public NumberView(Context context) {
		super(context);
	}
	
	public NumberView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public final void stop() {
		running = false;
	}
	
	/**
	 * @param maxCount 最多允许几个参数
	 */
	public final void showNumbers(Long time, int maxCount) {
		// A null time leaves the current views, interval and stored fields untouched.
		if (time == null) {
			return;
		}

		this.maxCount = maxCount;
		this.alarmTime = time;
		
		removeAllViewsInLayout();
		setGravity(Gravity.LEFT | Gravity.BOTTOM);
		
		List<Time> units = TimeDistanceUtils.getTimeList(time.longValue());
		List<Time> visibleUnits = new ArrayList<Time>();
		if (!units.isEmpty()) {
			int i = 0;
			for (Time unit : units) {
				// A maxCount of zero or less means no limit; with maxCount 2 and four units, i
				// reaches 2 on the third unit and the loop stops, so the first two are kept.
				if (maxCount > 0) {
					if (i++ >= maxCount) {
						break;
					}
				}
				
				visibleUnits.add(unit);
			}
		}
		
		// The last kept unit sets the refresh period: unit 4 gives 1000 ms, 3 gives 60000, 2 gives
		// 3600000, 1 gives 86400000, and any other unit, such as 0, gives -1. If no units are
		// kept, the previous interval stays.
		if (!visibleUnits.isEmpty()) {
			Time lastItem = visibleUnits.get(visibleUnits.size() - 1);
			int lastUnit = lastItem.getUnit();
			if (lastUnit == 4) {
				refreshInterval = 1000;
			} else if (lastUnit == 3) {
				refreshInterval = 60000;
			} else if (lastUnit == 2) {
				refreshInterval = 3600000;
			} else if (lastUnit == 1) {
				refreshInterval = 86400000;
			} else {
				refreshInterval = -1;
			}
		}
		
		
		for (Time item : visibleUnits) {
			String valueStr = "" + item.getValue();
			TextView tv = new CustomNumberView(getContext());
			// Theme dimensions come in pixels and are converted with pxToDp, because setTextSize
			// reads its argument as scaled units.
			int size = (int) ScreenThemes.getThemeDimension(getContext(), R.attr.next_alarm_number_size);
			tv.setTextSize(DensityUtil.pxToDp(getContext(), size));
			tv.setTextColor(Color.WHITE);
			tv.setText(valueStr);
			tv.setPadding(2, 0, 2, 0);
			addView(tv, childParams);
			
			int unit = item.getUnit();
			TextView tv2 = new TextView(getContext());
			
			int rid;
			// The labels follow the same unit codes as the refresh table: 4 is seconds, 3 minutes,
			// 2 hours, 1 days and 0 years.
			switch (unit) {
			case 4: rid = R.string.common_second;break;
			case 3: rid = R.string.common_minute2;break;
			case 2: rid = R.string.common_hour2;break;
			case 1: rid = R.string.common_day2;break;
			case 0: rid = R.string.common_year;break;
			default: rid = 0;
			}
			
			tv2.setText(rid);
			int textSize = (int) ScreenThemes.getThemeDimension(getContext(), R.attr.next_alarm_text_size);
			tv2.setTextSize(DensityUtil.pxToDp(getContext(), textSize));
			tv2.setTextColor(Color.WHITE);
			addView(tv2, childParams);
		}
	}
	
	public final void start() {
		if (refreshInterval >= 0) {
			running = true;
			// Pending messages are removed first, so repeated start calls leave only one refresh
			// message queued.
			handler.removeMessages(1);
			handler.sendMessageDelayed(handler.obtainMessage(1), refreshInterval);
		}
	}
	
	/**
	 * 显示view
	 */
	public final void show() {
		setVisibility(View.VISIBLE);
	}
	
	public final void hide() {
		setVisibility(View.GONE);
	}

}
