/*
 * Holds the state and defaults shared by the alarm views. The factory's bind supplies the clock
 * and the activity, and the final getters derive the icon, note, label and title from them. The
 * int getters default to -1, or 1 for the delay type, and each subclass overrides the ones it
 * uses. Two static helpers show the snooze tip dialog and the pending-alarm badge for any
 * subclass.
 */
package com.torvonix.android.pad.zdclock.ui.alarm.view;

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

public abstract class BaseAlarmView implements AlarmView {
    protected BaseAlarmActivity activity;
    protected Clock alarm;

    public BaseAlarmView() {
        // A placeholder clock keeps alarm non-null until bind replaces it, but activity stays null
        // until then.
        alarm = new Clock();
    }

    /**
     * AlarmViewFactory calls this right after construction; the getters that read activity can't
     * work before it.
     */
    protected final void bind(Clock alarmClock, BaseAlarmActivity activity) {
        this.alarm = alarmClock;
        this.activity = activity;
    }
    
    public int getDelayType() {
        return 1;
    }
    
    public int getSnoozeMode() {
        return -1;
    }
    
    public int getSnoozeModeFor(Clock alarmClock) {
        return -1;
    }
    
    public int getAlternateType() {
        return -1;
    }
    
    public boolean isGetUp() {
        return false;
    }
    
    public int getFinishType() {
        return -1;
    }

    public final Bitmap getAlarmBitmap() {
        return IconUtils.getLargeBitmap(activity, alarm);
    }

    public void updateTitle(Activity activity) {}
    
    public final String getNote() {
        // An empty note falls back to the str_no_note resource text.
        return CommonUtils.isNotEmpty(alarm.getNote()) ? alarm.getNote() : activity
            .getString(R.string.str_no_note);
    }

    public final String getLabel() {
        return alarm.getTitle();
    }

    public final String getAlarmTitle() {
        return activity.getClockDescription();
    }
    
    protected final static void showDelayTipDialog(Context context, Clock alarmClock) {
        int snoozeCount = alarmClock.getMaxDelayCount();
        String dialogTip = "";
        // A maximum delay count of 0 gets the getup_no_delay_tip message; any other count, for
        // example 3, is formatted into tpl_auto_delay_over.
        if (snoozeCount == 0) {
            dialogTip = context.getString(R.string.getup_no_delay_tip);
        } else {
            dialogTip = context.getString(R.string.tpl_auto_delay_over, snoozeCount);   
        }
        
        // The dialog has only an OK button with no listener, so it just dismisses.
        new AlertDialog.Builder(context)
        .setTitle(R.string.dialog_title_text)
        .setMessage(dialogTip)
        .setNegativeButton(R.string.btn_ok, null)
        .show();
    }

    protected final static void showAlarmCount(Activity activity, int count) {
        TextView alarmCount = (TextView) activity.findViewById(R.id.alarm_count);
        // A count of 0 or below hides the badge; the current layout must contain alarm_count.
        if (count > 0) {
            alarmCount.setText("" + count);
            alarmCount.setVisibility(View.VISIBLE);
        } else {
            alarmCount.setVisibility(View.GONE);
        }
    }
}
