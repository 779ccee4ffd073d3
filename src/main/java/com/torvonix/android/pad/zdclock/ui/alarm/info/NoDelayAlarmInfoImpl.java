/*
 * Alarm screen behaviour for clocks that cannot be delayed: a fixed no-delay layout, a slider that
 * cannot delay, and a back key and slider that both finish the alarm. The title shows the next
 * alarm time, with seconds when the clock logic reports the clock as precise to the second. The
 * silent row mutes through the activity, and the delay-related callbacks are left empty.
 */
package com.torvonix.android.pad.zdclock.ui.alarm.info;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.alarm.BaseAlarmActivity;
import com.torvonix.android.pad.zdclock.ui.view.SliderScroller;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.Clock;

/**
 * 不可延迟提醒内容的处理类
 */
public class NoDelayAlarmInfoImpl extends BaseAlarmInfo {

	public void onAlarmReceived(BaseAlarmActivity activity, int alarmCount) {
		super.checkAlarmCountTip(activity, R.id.alarm_count, alarmCount);
	}

	@Override
	public void onShowDelayTimeList(boolean isVisible) {
		// 不需要动延迟列表了
	}

	/** 此类的back键直接结束提醒 */
	public int getActionOnBackKeyDown(Context ctx) {
		return ALARM_ACTION_ID_FINISH;
	}
	
	@Override
	public void onDelayAndKeep(BaseAlarmActivity activity) {
	}

	@Override
	public void onMuted(BaseAlarmActivity activity) {
		// 主页面的“静音”按钮
		TextView mute = (TextView) activity.findViewById(R.id.set_silent_btn);
		mute.setText(R.string.str_already_muted);
		mute.setEnabled(false);
	}

	@Override
	public int getLayoutId() {
		return R.layout.alarm_view_no_delay;
	}

	/**
	 * Subclasses override this to change only the title text, as BackCountAlarmInfoImpl does.
	 */
	protected String getTitleString(Context ctx, Clock clock) {
		// 精确到秒的闹钟需要显示秒
		String format = LogicFactory.getClockLogic(ctx).isCorrectToSecond(clock) ? ctx
				.getString(R.string.date_pattern_kk_mm_ss) : ctx
				.getString(R.string.date_pattern_clock_item_today);

		return DateFormat.format(format, clock.getNextAlarmTime()).toString();
	}

	@Override
	public void onInitView() {
		TextView info = (TextView) mActivity.findViewById(R.id.alarm_title);
		info.setText(getTitleString(mActivity, mClock));

		// 不可延迟
		mActivity.setSliderScroller(new SliderScroller(mActivity.findViewById(R.id.slider_ico), false));

		// 静音按钮
		mActivity.findViewById(R.id.set_silent_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.execAlarmAction(ALARM_ACTION_ID_MUTE);

				// Disabling the row after muting blocks a second mute action from another tap,
				// while onMuted relabels and disables the silent button.
				mActivity.findViewById(R.id.set_silent_layout).setEnabled(false);
			}
		});
	}

	@Override
	public void onAutoDealBackCount(long wholeTopCount, long leftCount) {
	}

	@Override
	public void onAutoDelayCountOver(BaseAlarmActivity activity, Clock pool) {
	}

	@Override
	public int getSliderEndActionId() {
		return ALARM_ACTION_ID_FINISH;
	}
}
