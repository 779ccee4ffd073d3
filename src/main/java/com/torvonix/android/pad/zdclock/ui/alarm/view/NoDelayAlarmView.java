/*
 * Alarm view with only silent and finish buttons, which the factory uses for template id 28 and,
 * through DateAlarmView, for ids 7 and 8. The title comes from the overridable formatTime. The
 * silent button sends code 2 and then disables itself, and finish sends 0. Snooze dialogs,
 * next-time tips, the countdown and layout switching are empty here, and getDelayType returns 0.
 */
package com.torvonix.android.pad.zdclock.ui.alarm.view;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateFormat;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.alarm.BaseAlarmActivity;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.Clock;

//无贪睡按钮，只有【已静音】和【完成】按钮
public class NoDelayAlarmView extends BaseAlarmView {

    public final int getLayoutId() {
        return R.layout.alarm_view_no_delay;
    }

    public final void initView() {
        TextView tv = (TextView) activity.findViewById(R.id.alarm_title);
        // formatTime is the only overridable step here, which is how DateAlarmView changes just
        // the title text.
        tv.setText(formatTime(activity, alarm));

        // Both buttons are looked up unguarded, so alarm_view_no_delay, which subclasses also get
        // because getLayoutId is final, must contain set_silent_btn and btn_finish.
        activity.findViewById(R.id.set_silent_btn).setOnClickListener(new SilentClickListener(this));

        activity.findViewById(R.id.btn_finish).setOnClickListener(new NoDelayFinishClickListener(this));
    }

    public final void disableSilentButton(BaseAlarmActivity activity) {
        // Uses the passed activity and relabels the button with str_already_muted before disabling
        // it.
        TextView silentButton = (TextView) activity.findViewById(R.id.set_silent_btn);
        silentButton.setText(R.string.str_already_muted);
        silentButton.setEnabled(false);
    }

    @SuppressWarnings("unused")
    public final void showDelayDialog(BaseAlarmActivity activity, Clock alarmClock) {
    }

    public final void showNextAlarmTime(BaseAlarmActivity activity) {
    }

    public final void updateAutoDealTime(long created, long now) {
    }

    public final void showAlarmCount(BaseAlarmActivity activity, int count) {
        BaseAlarmView.showAlarmCount((Activity) activity, count);
    }

    public final void switchLayout(boolean switchDelay) {
    }

    public final int getFinishType() {
        return 0;
    }

    public final int getDelayType() {
        return 0;
    }

    /**
     * Clocks set to the second show the time with seconds; others use the "today" clock item pattern.
     * Subclasses may override this method to change the title.
     */
    protected String formatTime(Context context, Clock alarmClock) {
        CharSequence timeText = null;
        // The clock logic picks the pattern: a clock correct to the second uses
        // date_pattern_kk_mm_ss, and any other uses date_pattern_clock_item_today.
        if (LogicFactory.getClockLogic(context).isCorrectToSecond(alarmClock)) {
            timeText = DateFormat.format(context.getString(R.string.date_pattern_kk_mm_ss),
                    alarmClock.getNextAlarmTime());
        } else {
            timeText = DateFormat.format(context.getString(R.string.date_pattern_clock_item_today),
                    alarmClock.getNextAlarmTime());
        }
        return timeText.toString();
    }
}
