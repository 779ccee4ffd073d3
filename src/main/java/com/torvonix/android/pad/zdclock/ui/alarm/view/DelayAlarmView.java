/*
 * Default alarm view for template ids the factory doesn't map. It picks a snooze or no-snooze
 * layout from the activity's isSnoozable, wires the finish, delay, silent and delay-back buttons,
 * and shows a title computed from the alarm's on time. Clicks go back to the activity's
 * handleAction, with codes from getFinishType, getDelayType or fixed values. The top tip TextView
 * is shared by the next-alarm and auto-deal messages, so whichever was set last is shown.
 */
package com.torvonix.android.pad.zdclock.ui.alarm.view;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.alarm.BaseAlarmActivity;
import com.torvonix.android.zdclock.model.Clock;

public class DelayAlarmView extends BaseAlarmView implements View.OnClickListener {

    public final int getLayoutId() {
        // initView and switchLayout repeat this isSnoozable check, so it must give the same answer
        // across these calls.
        return activity.isSnoozable() ? R.layout.alarm_view_default : R.layout.alarm_view_no_delay;
    }

    public final void initView() {
        ((TextView) activity.findViewById(R.id.alarm_title)).setText(formatTitle(activity, alarm));
        // Starts with the pending-alarm badge hidden.
        showAlarmCount(activity, 0);
        activity.findViewById(R.id.btn_finish).setOnClickListener(new FinishClickListener(this));

        // 如果不支持贪睡醒，则贪睡按钮不显示出
        if (activity.findViewById(R.id.btn_delay) != null) {
            activity.findViewById(R.id.btn_delay).setOnClickListener(new DelayClickListener(this));
        }

        // The silent button may be absent from the chosen layout, so it is checked before wiring.
        if (activity.findViewById(R.id.set_silent_btn) != null) {
            activity.findViewById(R.id.set_silent_btn).setOnClickListener(this);
        }

        // delay_back_btn is looked up without a null check, so this relies on the snoozable layout
        // containing it.
        if (activity.isSnoozable()) {
            activity.findViewById(R.id.delay_back_btn).setOnClickListener(this);
        }

        View ctrlLayout = activity.findViewById(R.id.ctrl_layout);
        if (ctrlLayout != null) {
            ctrlLayout.setVisibility(View.VISIBLE);
        }

        activity.buildDelayButtons();
    }

    public final void disableSilentButton(BaseAlarmActivity activity) {
        // Uses the bound activity rather than the argument, and unlike NoDelayAlarmView it also
        // makes the button unclickable.
        TextView silentButton = (TextView) this.activity.findViewById(R.id.set_silent_btn);
        silentButton.setText(R.string.str_already_muted);
        silentButton.setEnabled(false);
        silentButton.setClickable(false);
    }

    public final void showDelayDialog(BaseAlarmActivity activity, Clock alarmClock) {
        BaseAlarmView.showDelayTipDialog(activity, alarmClock);
    }

    public final void showNextAlarmTime(BaseAlarmActivity activity) {
        // Reads the activity's static current clock, not the bound alarm; kk gives 24-hour hours
        // from 01 to 24, for example 07:30.
        CharSequence firstTime = DateFormat.format("kk:mm",
                BaseAlarmActivity.getCurrentClock().getNextAlarmTime());
        CharSequence nextTip = activity.getString(R.string.common_next_alarm_time, firstTime);
        setTipText(nextTip.toString());
    }

    /**
     * Shows created minus now as a plain number; the activity passes seconds, e.g. 30 for 30 seconds
     * remaining.
     */
    public final void updateAutoDealTime(long created, long now) {
        // For example, created 100 and now 70 give 30; a negative difference is shown as it is.
        long tempTime = created - now;
        String tip = activity.getString(R.string.str_auto_deal_tip, Long.valueOf(tempTime));
        setTipText(tip);
    }

    public final void showAlarmCount(BaseAlarmActivity activity, int count) {
        // Writes to the bound activity's badge; the activity argument is not used.
        BaseAlarmView.showAlarmCount((Activity) this.activity, count);
    }

    public final void switchLayout(boolean showDelayButton) {
        // delay_layout is touched only when snoozable, but ctrl_layout and slider_top_tip are used
        // unguarded and must exist in both layouts.
        if (activity.isSnoozable()) {
            View delayLayout = activity.findViewById(R.id.delay_layout);
            int vis = showDelayButton ? View.VISIBLE : View.GONE;
            delayLayout.setVisibility(vis);
        }
        View ctrlLayout = activity.findViewById(R.id.ctrl_layout);
        // true hides the control panel and top tip and, when snoozable, shows the delay panel;
        // false does the reverse.
        int vis = showDelayButton ? View.GONE : View.VISIBLE;
        ctrlLayout.setVisibility(vis);
        View topTip = activity.findViewById(R.id.slider_top_tip);
        int delayVis = showDelayButton ? View.GONE : View.VISIBLE;
        topTip.setVisibility(delayVis);
    }

    /**
     * The silent button sends code 2 and the delay-back button sends code 1; other ids do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.set_silent_btn:
            activity.handleAction(2);
            break;
        case R.id.delay_back_btn:
            activity.handleAction(1);
            break;
        }
    }
    
    /**
     * While true, as initialized, getDelayType gives 1; false would give 5.
     */
    private boolean delayEnabled = true;
    
    public final int getDelayType() {
        return delayEnabled ? 1 : 5;
    }
    
    public final int getAlternateType() {
        return 1;
    }
    
    public final int getFinishType() {
        return 0;
    }
    
    /**
     * Both showNextAlarmTime and updateAutoDealTime write through here, so the later call replaces
     * the earlier text.
     */
    private void setTipText(String text) {
        ((TextView) activity.findViewById(R.id.slider_top_tip)).setText(text);
    }
    
    private static CharSequence formatTitle(Context context, Clock alarmClock) {
        CharSequence title = null;
        // When the on time equals the next alarm time, the title is just that time; otherwise it
        // describes the on time relative to now.
        if (alarmClock.getOnTime() == alarmClock.getNextAlarmTime()) {
            title = DateFormat.format("kk:mm", alarmClock.getNextAlarmTime());
        } else {
            long diff = alarmClock.getOnTime() - TimeUtils.now();
            StringBuilder sb = new StringBuilder();
            // Within one second either way, the clock's title is shown; for example, an on time 5
            // minutes ago gives a diff of -300000, so the before template gets a description of
            // 300000 ms.
            if (Math.abs(diff) <= DateUtils.SECOND_IN_MILLIS) {
                sb.append(alarmClock.getTitle());
            } else if (diff < 0) {
                sb.append(context.getString(R.string.str_alarm_title_before,
                        TimeUtils.getTimeDescription(context, -diff)));
            } else {
                sb.append(context.getString(R.string.str_detail_title_future,
                        TimeUtils.getTimeDescription(context, diff)));
            }

            title = sb.toString();
        }
        return title;
    }
}
