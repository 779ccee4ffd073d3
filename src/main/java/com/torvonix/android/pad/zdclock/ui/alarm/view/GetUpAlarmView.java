/*
 * Alarm view for the template ids the factory maps here, 11 and 16. It uses a fixed layout with
 * snooze and finish buttons and a tip line. The title shows the next alarm time and then the
 * current time through updateTitle. Snooze clicks send mode 4 only while the current clock has
 * snoozes left to configure and isn't finished, otherwise -1; finish clicks send 0. Layout
 * switching, the auto-deal countdown and disabling the silent button do nothing here.
 */
package com.torvonix.android.pad.zdclock.ui.alarm.view;

import android.app.Activity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.alarm.BaseAlarmActivity;
import com.torvonix.android.zdclock.model.Clock;

public final class GetUpAlarmView extends BaseAlarmView {
    
    public final int getLayoutId() {
        return R.layout.alarm_view_getup;
    }

    public final void initView() {
        ((TextView) activity.findViewById(R.id.alarm_title)).
        setText(DateFormat.format("kk:mm", alarm.getNextAlarmTime()));
        
        // With a maximum delay count of 0, the tip line is hidden, so later showNextAlarmTime text
        // goes into a hidden view.
        if (alarm.getMaxDelayCount() == 0) {
            activity.findViewById(R.id.alarm_tip_msg).setVisibility(View.GONE);
        }
        // Both buttons are looked up unguarded, so alarm_view_getup must contain btn_delay and
        // btn_finish.
        activity.findViewById(R.id.btn_delay).setOnClickListener(new GetUpDelayClickListener(this));
        activity.findViewById(R.id.btn_finish).setOnClickListener(new GetUpFinishClickListener(this));
    }

    public final void disableSilentButton(BaseAlarmActivity activity) {
    }

    public final void showDelayDialog(BaseAlarmActivity activity, Clock alarmClock) {
        BaseAlarmView.showDelayTipDialog(activity, alarmClock);
    }

    public final void showNextAlarmTime(BaseAlarmActivity activity) {
        CharSequence firstTime = DateFormat.format("kk:mm",
                BaseAlarmActivity.getCurrentClock().getNextAlarmTime());
        CharSequence nextTip = activity.getString(R.string.common_next_alarm_time, firstTime);
        ((TextView) activity.findViewById(R.id.alarm_tip_msg)).setText(nextTip.toString());
    }
    
    public final void updateTitle(Activity activity) {
        TextView titleTextView = (TextView) activity.findViewById(R.id.alarm_title);
        if (titleTextView != null) {
           // Replaces the alarm time with the current time, for example 07:31 a minute after a
           // 07:30 alarm; the null check allows a call when the title view is absent.
           titleTextView.setText(DateFormat.format("kk:mm", TimeUtils.now()));
        }
    }
    
    public final void updateAutoDealTime(long created, long now) {
    }

    public final void showAlarmCount(BaseAlarmActivity activity, int count) {
        BaseAlarmView.showAlarmCount((Activity) activity, count);
    }

	public final void switchLayout(boolean switchDelay) {		
	}
	
	public final int getSnoozeMode() {
	    return 4;
	}
	
	public final int getSnoozeModeFor(Clock alarmClock) {
	    // Both conditions must hold: a maximum delay count of 3 on an unfinished clock gives 4,
	    // while a count of 0 or a finished clock gives -1.
	    if (alarmClock.getMaxDelayCount() != 0 && !alarmClock.isFinished()) {
	        return 4;
	    }
	    return -1;
	}
	
	/**
	 * The delay button's listener uses getSnoozeModeFor, not this value of 7.
	 */
	public final int getDelayType() {
        return 7;
    }
	
	public final int getAlternateType() {
	    return 1;
	}
	
	public final boolean isGetUp() {
	    return true;
	}
	
	public final int getFinishType() {
        return 0;
    }
    
}
