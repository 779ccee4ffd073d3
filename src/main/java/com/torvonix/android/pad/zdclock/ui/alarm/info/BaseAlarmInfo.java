/*
 * Shared base for the per-clock alarm info strategies that AlarmInfoManager creates reflectively
 * and then binds to a clock and the alarm activity through init. Its defaults report no action for
 * ordinary keys, global clicks, the slider and long press, a delay on back, unlimited delays and
 * no forced ring. Subclasses supply the layout and the view hooks. It also offers helpers for the
 * alarm count badge and the delay-limit dialog, and reads icon, note, title and time text from the
 * bound clock and activity.
 */
package com.torvonix.android.pad.zdclock.ui.alarm.info;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.alarm.BaseAlarmActivity;
import com.torvonix.android.pad.zdclock.util.IconUtils;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.util.CommonUtils;

public abstract class BaseAlarmInfo implements IAlarmInfo {

	// 所属的目标信息
	protected Clock mClock = new Clock();
	// 当前服务于的目标活动
	protected BaseAlarmActivity mActivity;

	/**
	 * mActivity stays null until this runs, so getIcon, getNote and getOnTime need init to run
	 * first.
	 */
	protected final void init(Clock clock, BaseAlarmActivity aAct) {
		this.mClock = clock;
		this.mActivity = aAct;
	}

	// 封装一些公用的逻辑方法

	public int getActionOnNormalKeyDown(Context ctx) {
		return ALARM_ACTION_ID_NONE;
	}

	public int getActionOnBackKeyDown(Context ctx) {
		return ALARM_ACTION_ID_DELAY;
	}

	public void onLongPressDuration(BaseAlarmActivity activity, int seqIndex, int voicePlayed) {
	}

	public void onLongPressCanceled(BaseAlarmActivity activity) {
	}

	public int getActionOnGlobalClick(Clock pool, Context ctx) {
		return ALARM_ACTION_ID_NONE;
	}

	public int getAllowDelayCount() {
		return ALLOW_DELAY_COUNT_MORE;
	}

	public boolean isForceRing() {
		return false;
	}

	public void onTimeUpdated(Activity activity) {
	}

	public int getSliderEndActionId() {
		return ALARM_ACTION_ID_NONE;
	}

	public int getLongPressEndActionId() {
		return ALARM_ACTION_ID_NONE;
	}

	protected void checkAlarmCountTip(Activity activity, int resId, int count) {
		TextView tv = (TextView) activity.findViewById(resId);

		// A count of 0 or less hides the badge; e.g. a count of 3 shows "3".
		if (count > 0) {
			tv.setText("" + count);
			tv.setVisibility(View.VISIBLE);
		} else {
			tv.setVisibility(View.GONE);
		}
	}

	public void onNoDelayTimeToShow() {
	}

	protected void showMaxDelayCountDialog(Context context, Clock clock) {
		String message = null;

		int maxCount = clock.getMaxDelayCount();
		// A maximum of zero means the clock allows no delay at all, so the no-delay text replaces
		// the count-reached template.
		if (maxCount == 0) {
			message = context.getString(R.string.getup_no_delay_tip);
		} else {
			message = context.getString(R.string.tpl_auto_delay_over, maxCount);
		}

		new AlertDialog.Builder(context)
				.setTitle(R.string.dialog_title_text)
				.setMessage(message)
				.setNegativeButton(R.string.btn_ok, null)
				.show();
	}

	public Bitmap getIcon() {
		return IconUtils.getLargeBitmap(mActivity, mClock);
	}

	public String getNote() {
		return CommonUtils.isNotEmpty(mClock.getNote()) ? mClock.getNote() : mActivity
				.getString(R.string.str_no_note);
	}

	public String getClockTitle() {
		return mClock.getTitle();
	}

	public String getOnTime() {
		return mActivity.getLoopGapValueSummary();
	}
}
