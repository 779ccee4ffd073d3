/*
 * Alarm screen behaviour for clocks without a dedicated info class. The layout and the delay
 * button depend on whether the activity says the clock can be delayed. The title shows the ring
 * time, the clock title, or how long ago or ahead the on time is. Clicks on the silent row and the
 * back button go back to the activity as action ids, and the slider, delay list, silent controls
 * and tip label switch as the delay list opens or closes.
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
 * 普通信息处理
 */
public class DefaultAlarmInfoImpl extends BaseAlarmInfo implements View.OnClickListener {
	/**
	 * Only assigned here and true, so both the back key and the back button map to
	 * ALARM_ACTION_ID_DELAY.
	 */
	private boolean isHasDelayTimeList = true;

	@Override
	public void onAlarmReceived(BaseAlarmActivity activity, int count) {
		super.checkAlarmCountTip(mActivity, R.id.alarm_count, count);
	}

	@Override
	public int getLayoutId() {
		// 可延迟提醒
		if (mActivity.isClockCanDelay()) {
			return R.layout.alarm_view_default;
		}

		// 不可延迟带备注
		return R.layout.alarm_view_no_delay;
	}

	private CharSequence getTitle(Context ctx, Clock clock) {

		// 提醒时间下正好是提醒
		if (clock.getOnTime() == clock.getNextAlarmTime()) {
			return DateFormat.format("kk:mm", clock.getNextAlarmTime());
		} else {

			long dis = clock.getOnTime() - TimeUtils.now();

			StringBuilder info = new StringBuilder();
			// Within one second either way the clock title is shown; e.g. dis = -90000 (on time 90
			// s ago) uses the "before" template with 90000 ms, and dis = 90000 uses the future
			// template.
			if (1000 >= Math.abs(dis)) {
				info.append(clock.getTitle());
			} else if (dis < 0) {
				info.append(ctx.getString(R.string.str_alarm_title_before, TimeUtils.getTimeDescription(ctx,
						(-dis))));
			} else {
				info.append(ctx.getString(R.string.str_detail_title_future, TimeUtils.getTimeDescription(
						ctx, (dis))));
			}
			return info.toString();
		}
	}

	@Override
	public void onInitView() {
		TextView info = (TextView) mActivity.findViewById(R.id.alarm_title);
		info.setText(getTitle(mActivity, mClock));

		// 闹钟提醒次数这里不需要显示
		info = (TextView) mActivity.findViewById(R.id.alarm_count);
		// The count badge starts hidden and onAlarmReceived shows it once the count is positive.
		info.setVisibility(View.GONE);

		// silent button
		mActivity.findViewById(R.id.set_silent_layout).setOnClickListener(this);

		// 闹钟可以延迟
		if (mActivity.isClockCanDelay()) {
			// back button
			mActivity.findViewById(R.id.delay_back_btn).setOnClickListener(this);
			// alert the slider availability
			mActivity.setSliderScroller(new SliderScroller(mActivity.findViewById(R.id.slider_ico), true));
		} else {
			// alert the slider availability
			mActivity.setSliderScroller(new SliderScroller(mActivity.findViewById(R.id.slider_ico), false));
		}
		// show the slider init state
		initSliderView(mActivity);
	}

	private void initSliderView(Activity activity) {
		// 显示自己
		activity.findViewById(R.id.slider_layout).setVisibility(View.VISIBLE);

		mActivity.inflateDelayLayout();
	}

	@Override
	public void onMuted(BaseAlarmActivity activity) {
		// 主页面的“静音”按钮
		TextView mute = (TextView) mActivity.findViewById(R.id.set_silent_btn);
		mute.setText(R.string.str_already_muted);
		mute.setEnabled(false);

		// 下拉菜单的“静音”按钮
		mActivity.findViewById(R.id.set_silent_layout).setClickable(false);
	}

	@Override
	public void onShowDelayTimeList(boolean isVisible) {
		/** 延迟列表显示或隐藏 -start **/
		// 可以延迟，还需要考虑是否显示
		if (mActivity.isClockCanDelay()) {
			// Clocks that cannot be delayed have no delay list to toggle, but the slider, silent
			// controls and tip label still switch opposite to isVisible.
			mActivity.findViewById(R.id.delay_layout).setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}

		// show go to original view
		mActivity.findViewById(R.id.slider_layout).setVisibility(!isVisible ? View.VISIBLE : View.GONE);
		mActivity.findViewById(R.id.silent_layout).setVisibility(!isVisible ? View.VISIBLE : View.GONE);

		mActivity.findViewById(R.id.set_silent_layout)
				.setVisibility(!isVisible ? View.VISIBLE : View.GONE);
		// change the slider tip label's visibility
		mActivity.findViewById(R.id.slider_top_tip).setVisibility(isVisible ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onDelayAndKeep(BaseAlarmActivity activity) {
		setTipInfo(activity.getString(R.string.common_next_alarm_time, DateFormat.format("kk:mm", activity
				.getAlarmClock().getNextAlarmTime())));
	}

	private void setTipInfo(String msg) {
		TextView tipLbl = (TextView) mActivity.findViewById(R.id.slider_top_tip);
		tipLbl.setText(msg);
	}

	@Override
	public void onAutoDealBackCount(long wholeTopCount, long leftCount) {
		// The tip shows the elapsed part of the countdown; e.g. a whole count of 10 and 3 left
		// give 7.
		setTipInfo(mActivity.getString(R.string.str_auto_deal_tip, (wholeTopCount - leftCount)));
	}

	@Override
	public void onAutoDelayCountOver(BaseAlarmActivity activity, Clock clock) {
		showMaxDelayCountDialog(activity, clock);
	}

	@Override
	public int getAllowDelayCount() {
		// Replaces the base's unlimited delays with a single allowed delay.
		return 1;
	}

	@Override
	public int getActionOnBackKeyDown(Context ctx) {
		return isHasDelayTimeList ? ALARM_ACTION_ID_DELAY : ALARM_ACTION_ID_DELAY_OR_FINISH;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_silent_layout:
			// 静音提醒
			mActivity.execAlarmAction(ALARM_ACTION_ID_MUTE);
			break;
		case R.id.delay_back_btn:
			// 根据闹钟来决定点击返回按钮的功能表现
			mActivity.execAlarmAction(getActionOnBackKeyDown(mActivity));
			break;
		}
	}

	@Override
	public int getSliderEndActionId() {
		return ALARM_ACTION_ID_FINISH;
	}
}
