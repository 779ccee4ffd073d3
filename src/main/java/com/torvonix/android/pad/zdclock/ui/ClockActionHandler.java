/*
 * Carries out the user actions on a clock (delete, finish, edit) and reports each outcome to an
 * optional listener with an action code: 0 for an ordinary delete, 1 for a deleted history record,
 * 2 for an opened editor, 4 for a finish. Delete and finish can go through a yes/no dialog whose
 * yes button calls back into removeClock or finishClock through DeleteConfirmListener and
 * FinishConfirmListener. Ordinary clocks go through the logic object passed in; history records go
 * through the history logic from LogicFactory.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.app.Activity;
import android.widget.Toast;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.util.ActivityUtils;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.logic.IClockLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.HistoryClock;
import com.torvonix.android.zdclock.util.CommonUtils;

public final class ClockActionHandler
{
    private Activity activity;
    private IClockLogic logic;
    /**
     * May be null; notifyListener then drops every action.
     */
    private ClockActionListener listener;

    public ClockActionHandler(Activity activity, ClockActionListener listener, IClockLogic logic)
    {
        this.activity = activity;
        this.listener = listener;
        this.logic = logic;
    }

    private void notifyListener(Clock clock, int action)
    {
        if (listener != null)
            listener.onClockAction(clock, action);
    }

    /**
     * A null clock is ignored. HistoryClock entries are history records: they are deleted, and
     * listeners hear action 1 only when the delete succeeds.
     */
    final void removeClock(Clock clock)
    {
        if (clock != null) {
            boolean result;
            if (clock instanceof HistoryClock) {
                result = LogicFactory.getHistoryLogic(activity).deleteHistoryClock(clock.getId());
                if (result)
                    notifyListener(clock, 1);
            }
            else
            {
                // For ordinary clocks listeners always get action 0; the toast depends only on the
                // deleteClock result.
                result = logic.deleteClock(clock.getId());
                notifyListener(clock, 0);
            }

            if (result)
            {
                int resId = R.string.str_delete_finish;
                // For a history record the toast names the title followed by a space and the
                // localized history label.
                String text = (clock instanceof HistoryClock) ? clock.getTitle().concat(" ").concat(activity.getString(R.string.str_history)) : clock.getTitle();

                Toast.makeText(activity, activity.getString(resId, text), Toast.LENGTH_LONG).show();
            }
        }
    }

    public final void showFinishConfirm(Clock clock)
    {
        // Milliseconds until the next alarm; zero or less means the alarm time has passed, and the
        // remaining-time part of the message is then empty. For example, a next alarm 90000 ms
        // ahead passes 90000 to getTimeDescription.
        long remains = clock.getNextAlarmTime() - System.currentTimeMillis();
        String remainPart = remains > 0L ? TimeUtils.getTimeDescription(activity, remains) : "";
        String message = activity.getString(R.string.str_pre_finish_confirm, new Object[] { remainPart, clock.getTitle() });
        (new android.app.AlertDialog.Builder(activity)).setTitle(R.string.dialog_title_text)
                .setMessage(message).setNegativeButton(R.string.btn_no, null)
                .setNeutralButton(R.string.btn_yes, new FinishConfirmListener(this, clock)).show();
    }

    public final void finishClock(Clock clock)
    {
        // Listeners get code 4 and the toast shows without checking any result from finishClock.
        logic.finishClock(clock);
        notifyListener(clock, 4);
        Toast.makeText(activity, R.string.str_finish_clock_success, Toast.LENGTH_LONG).show();
    }

    public final void editClock(Clock clock)
    {
        // flag stays false for a null clock or a blocked lunar clock, so no listener hears code 2
        // then.
        boolean flag = false;
        if (clock != null)
        {
            // With the lunar display off, clocks set on a lunar date cannot be edited.
            if (!ConfigManager.getInstance(activity).isShowLunar() && CommonUtils.isNotEmpty(clock.getAccordingLunar()))
            {
                Toast.makeText(activity, R.string.str_can_not_edit_lunar_clock, Toast.LENGTH_LONG).show();
            } else
            {
                // Opens the editor of the clock's template with the clock under the Clock extra
                // and request code 8; a template with no editor gets a toast.
                flag = ActivityUtils.startTemplateActivity(activity, clock);
                if (flag)
                    notifyListener(clock, 2);
            }
        }
    }

    public final void confirmDelete(Clock clock)
    {
        // History records are deleted at once with no dialog; a null clock does nothing.
        if (clock != null)
            if (clock instanceof HistoryClock)
                removeClock(clock);
            else
            {
                // The dialog's yes button is the neutral one; no simply dismisses it.
                String dialogText = activity.getString(R.string.dialog_text_delete_clock, new Object[] {
                    clock.getTitle()
                });
                (new android.app.AlertDialog.Builder(activity)).setTitle(R.string.dialog_title_text).setMessage(dialogText)
                    .setNeutralButton(R.string.btn_yes, new DeleteConfirmListener(this, clock)).setNegativeButton(R.string.btn_no, null)
                    .show();
            }
    }
}
