/*
 * Wake-up alarm screen that always forces ringing and uses its own layout with a slider that
 * cannot delay. Ordinary keys delay and keep ringing, global clicks do the same while delays
 * remain, back delays and exits, and the slider finishes. The title starts at the next alarm time
 * and each time update replaces it with the current time.
 */
package com.torvonix.android.pad.zdclock.ui.alarm.info;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.alarm.BaseAlarmActivity;
import com.torvonix.android.pad.zdclock.ui.view.SliderScroller;
import com.torvonix.android.zdclock.model.Clock;

/**
 * 起床提醒 -> 不成功便成仁
 */
public final class GetupAlarmInfoImpl extends BaseAlarmInfo {

	public int getActionOnGlobalClick(Clock pool, Context ctx) {
		int maxDelayCount = pool.getMaxDelayCount();
		// With no delays allowed, or once the clock is finished, a click does nothing; otherwise,
		// e.g. with a maximum of 3 delays, each click is a delay-and-keep.
		if (maxDelayCount == 0 || pool.isFinished()) {
			return super.getActionOnGlobalClick(pool, ctx);
		} else {
			return ALARM_ACTION_ID_DELAY_AND_KEEP;
		}
	}

	public int getActionOnNormalKeyDown(Context ctx) {
		// Any ordinary key press delays, whatever the maximum delay count, unlike a global click.
		return ALARM_ACTION_ID_DELAY_AND_KEEP;
	}

	public int getActionOnBackKeyDown(Context ctx) {
		// 延迟提醒并退出
		return ALARM_ACTION_ID_DELAY_AND_EXIT;
	}

	private CharSequence getTimeString(long time) {
		// 按24小时制显示时间
		return DateFormat.format("kk:mm", time);
	}

	@Override
	public int getAllowDelayCount() {
		return 1;
	}

	@Override
	public boolean isForceRing() {
		return true;
	}

	@Override
	public int getLayoutId() {
		return R.layout.alarm_view_getup;
	}

	@Override
	public void onInitView() {
		TextView info = (TextView) mActivity.findViewById(R.id.alarm_title);
		info.setText(getTimeString(mClock.getNextAlarmTime()));
		
		// 不可延迟
		mActivity.setSliderScroller(new SliderScroller(mActivity.findViewById(R.id.slider_ico), false));
		
		// 没有延迟次数时隐藏提示消息
		if (mClock.getMaxDelayCount() == 0) {
			// Zero allowed delays hides the tip label that onDelayAndKeep fills with the next
			// alarm time.
			mActivity.findViewById(R.id.alarm_tip_msg).setVisibility(View.GONE);
		}
	}
	
	@Override
	public int getSliderEndActionId() {
		return ALARM_ACTION_ID_FINISH;
	}

	@Override
	public void onMuted(BaseAlarmActivity activity) {
	}

	@Override
	public void onAutoDealBackCount(long wholeTopCount, long leftCount) {
	}
	
	@Override
	public void onAutoDelayCountOver(BaseAlarmActivity activity, Clock clock) {
		showMaxDelayCountDialog(activity, clock);
	}

	@Override
	public void onDelayAndKeep(BaseAlarmActivity activity) {
		// 设置下一次提醒
		TextView tipMsgLbl = (TextView) activity.findViewById(R.id.alarm_tip_msg);
		tipMsgLbl.setText(activity.getString(R.string.common_next_alarm_time, DateFormat.format("kk:mm",
				activity.getAlarmClock().getNextAlarmTime())));
	}

	@Override
	public void onAlarmReceived(BaseAlarmActivity activity, int alarmCount) {
		super.checkAlarmCountTip(activity, R.id.alarm_count, alarmCount);
	}
	
	@Override
	public void onTimeUpdated(Activity activity) {
		TextView info = (TextView) activity.findViewById(R.id.alarm_title);
		// The null check lets time updates arrive for an activity whose layout lacks the title
		// view.
		if (info != null)
			info.setText(getTimeString(TimeUtils.now()));
	}

	@Override
	public void onShowDelayTimeList(boolean isVisible) {
		// 起床不需要关注该功能
	}
}
