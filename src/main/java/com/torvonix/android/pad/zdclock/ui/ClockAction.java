/*
 * Carries out user actions on a Clock for an activity: finishing, editing and deleting, with
 * confirmation dialogs and result toasts. Each completed action is reported to the optional
 * ActionCallback with one of the ACTION_ codes. Regular clocks go through the IClockLogic passed
 * in, while HistoryClock instances are deleted through the history logic from LogicFactory. Dialog
 * listeners capture the clock as final, so the clock shown in the dialog is the one acted on after
 * confirmation.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.view.CustomDetailLayout;
import com.torvonix.android.pad.zdclock.util.ActivityUtils;
import com.torvonix.android.pad.zdclock.util.DataReportUtils;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.logic.IClockLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.HistoryClock;
import com.torvonix.android.zdclock.util.CommonUtils;

public final class ClockAction {

    public static final int ACTION_DELETE_CLOCK = 0;
    public static final int ACTION_DELETE_HISTORY = 1;
    public static final int ACTION_EDIT = 2;
    public static final int ACTION_UPDATE = 3;
    public static final int ACTION_FINISH = 4;

    private IClockLogic mClockLogic;

    private Activity mActivity;
    private ActionCallback mCallback;

    public ClockAction(Activity activity, ActionCallback callback, IClockLogic clockLogic) {
        this.mActivity = activity;
        this.mCallback = callback;
        this.mClockLogic = clockLogic;
    }

    public void confirmFinishClock(final Clock clock) {
        // Time left until the next alarm. If it is zero or already past, the time part of the
        // message is an empty string; for example, 90 minutes left passes 5400000 ms to
        // getTimeDescription.
        long preTime = clock.getNextAlarmTime() - System.currentTimeMillis();
        String msg = mActivity.getString(R.string.str_pre_finish_confirm,
                preTime > 0 ? TimeUtils.getTimeDescription(mActivity, preTime) : "", clock.getTitle());

        new AlertDialog.Builder(mActivity)
                .setIcon(R.drawable.icon)
                .setTitle(R.string.dialog_title_text)
                .setMessage(msg)
                .setNegativeButton(R.string.btn_no, null)
                .setNeutralButton(R.string.btn_yes, new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int which) {
                                // A report event is cached before the clock is finished.
                                DataReportUtils.doToCache("djas");
                                finishClock(clock);
                            }
                        }).show();
    }

    /**
     * Runs without confirmation. The callback fires before the success toast is shown.
     */
    public void finishClock(Clock clock) {
        mClockLogic.finishClock(clock);
        notify(clock, ACTION_FINISH);
        Toast.makeText(mActivity, R.string.str_finish_clock_success, Toast.LENGTH_LONG).show();
    }

    public void editClock(Clock clock) {
        if (clock != null) {
            // 闹醒尚未支持农历闹钟显示
            if (!ConfigManager.getInstance(mActivity).isShowLunar()
                    && CommonUtils.isNotEmpty(clock.getAccordingLunar())) {
                Toast.makeText(mActivity, R.string.str_can_not_edit_lunar_clock,
                        Toast.LENGTH_LONG).show();
                return;
            }

            // The callback fires only if starting the template activity reports success.
            boolean result = ActivityUtils.startTemplateActivity(mActivity, clock);
            if (result) {
                notify(clock, ACTION_EDIT);
            }
        }
    }

    @Deprecated
    public static void showClockDetail(BaseClockListActivity activity, Clock clock) {
        CustomDetailLayout mCustomDetailLayout = (CustomDetailLayout) activity.findViewById(R.id.detail_layout_container);
        mCustomDetailLayout.initClockDetail(activity, clock);
    }

    private void deleteClock(final Clock clock) {
        if (clock != null) {
            boolean result;
            // History clocks notify only when the history delete succeeds. Regular clocks notify
            // with ACTION_DELETE_CLOCK whatever result the logic returns.
            if (clock instanceof HistoryClock) {
                result = LogicFactory.getHistoryLogic(mActivity).deleteHistoryClock(clock.getId());
                if (result) {
                    notify(clock, ACTION_DELETE_HISTORY);
                }
            } else {
                result = mClockLogic.deleteClock(clock.getId());
                notify(clock, ACTION_DELETE_CLOCK);
            }

            // The toast appears only on success and names the clock through getClockDisplayName.
            if (result) {
                Toast.makeText(mActivity,
                        mActivity.getString(R.string.str_delete_finish, getClockDisplayName(clock)), 
                        Toast.LENGTH_LONG).show();
            }
        }
            
    }

    private String getClockDisplayName(Clock clock) {
        // For a history clock the localized history label is appended after a space, e.g.
        // "Meeting" becomes "Meeting " plus that label; other clocks use the bare title.
        return clock instanceof HistoryClock ?
                clock.getTitle().concat(" ").concat(mActivity.getString(R.string.str_history)) : clock.getTitle();
    }

    private void notify(Clock clock, int actionID) {
        // The callback is optional; with null, actions still run but nothing is told.
        if (mCallback != null) {
            mCallback.onAction(clock, actionID);
        }
    }

    public final void showDeleteClockDialog(final Clock clock) {
        if (clock != null) {
            // History clocks are deleted at once, with no confirmation dialog.
            if(clock instanceof HistoryClock) {
                deleteClock(clock);
            } else {
                String msg = mActivity.getString(R.string.dialog_text_delete_clock, clock.getTitle());
                new AlertDialog.Builder(mActivity)
                        .setIcon(R.drawable.icon)
                        .setTitle(R.string.dialog_title_text)
                        .setMessage(msg)
                        .setNeutralButton(R.string.btn_yes, new DialogInterface.OnClickListener(){
                                    public void onClick(DialogInterface dialog, int which) {
                                        deleteClock(clock);
                                    }
                                }).setNegativeButton(R.string.btn_no, null).show();
            }
        }
    }

    /**
     * Receives the affected clock and one of the ACTION_ constants after an action completes.
     */
    public interface ActionCallback {
        public void onAction(Clock clock, int actionID);
    }
}
