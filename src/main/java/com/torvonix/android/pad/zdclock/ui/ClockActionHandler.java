package com.torvonix.android.pad.zdclock.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.torvonix.android.common.util.TimeUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.controller.impl.ControllerFactory;
import com.torvonix.android.pad.zdclock.util.ClockIntents;
import com.torvonix.android.zdclock.logic.AlarmLogic;
import com.torvonix.android.zdclock.logic.impl.ServiceProvider;
import com.torvonix.android.zdclock.model.AlarmClock;
import com.torvonix.android.zdclock.model.AlarmDetail;
import com.torvonix.android.zdclock.settings.PreferenceStore;
import com.torvonix.android.zdclock.util.PhoneStateUtil;

/**
 * Shared finish, edit and delete actions for clocks; each notifies the optional listener with an
 * action code.
 */
public final class ClockActionHandler
{
    private Activity activity;
    private AlarmLogic logic;
    private ClockActionListener listener;

    public ClockActionHandler(Activity activity, ClockActionListener listener, AlarmLogic logic)
    {
        this.activity = activity;
        this.listener = listener;
        this.logic = logic;
    }

    /**
     * A null listener is allowed; the notice is then dropped.
     */
    private void notifyListener(AlarmClock clock, int action)
    {
        if (listener != null)
            listener.onClockAction(clock, action);
    }

    /**
     * A null clock is ignored. AlarmDetail entries are history records: they are deleted, and
     * listeners hear action 1 only when the delete succeeds.
     */
    final void removeClock(AlarmClock clock)
    {
        if (clock != null) {
            boolean result;
            if (clock instanceof AlarmDetail) {
                result = ServiceProvider.getAlarmService(activity).deleteHistory(clock.getId());
                if (result)
                    notifyListener(clock, 1);
            }
            else
            {
                // For ordinary clocks listeners always get action 0; the toast depends only on the
                // isActive result.
                result = logic.isActive(clock.getId());
                notifyListener(clock, 0);
            }

            if (result)
            {
                int resId = R.string.str_delete_finish;
                // History entries get the history label appended to the title, for example
                // "Meeting" plus a space and that label.
                String text = (clock instanceof AlarmDetail) ? clock.getTitle().concat(" ").concat(activity.getString(R.string.str_history)) : clock.getTitle();

                // Toast length 1 is LENGTH_LONG.
                Toast.makeText(activity, activity.getString(resId, text), 1).show();
            }
        }
    }

    /**
     * The remaining time is shown only for a future alarm; past or due alarms show an empty part.
     */
    public final void showFinishConfirm(AlarmClock clock)
    {
        long remains = clock.getAlarmTime() - System.currentTimeMillis();
        String remainPart = remains > 0L ? TimeUtils.formatRemaining(activity, remains) : "";
        String message = activity.getString(R.string.str_pre_finish_confirm, new Object[] { remainPart, clock.getTitle() });
        (new android.app.AlertDialog.Builder(activity)).setTitle(R.string.dialog_title_text)
                .setMessage(message).setNegativeButton(R.string.btn_no, null)
                .setNeutralButton(R.string.btn_yes, new FinishConfirmListener(this, clock)).show();
    }

    /**
     * Saves the clock, sends action 4, then shows the success toast.
     */
    public final void finishClock(AlarmClock clock)
    {
        logic.updateClock(clock);
        notifyListener(clock, 4);
        Toast.makeText(activity, R.string.str_finish_clock_success, 1).show();
    }

    public final void editClock(AlarmClock clock)
    {
        boolean flag = false;
        if (clock != null)
        {
            PreferenceStore.getInstance(activity);
            // Without network access, clocks with a non-empty label cannot be edited.
            if (!PreferenceStore.hasNetworkAccess() && PhoneStateUtil.isNotEmpty(clock.getLabel()))
            {
                Toast.makeText(activity, R.string.str_can_not_edit_lunar_clock, 1).show();
            } else
            {
                Intent intent = ClockIntents.getEditorIntent(activity,
                        ControllerFactory.getInstance(activity).getTemplate(clock.getTemplateId()));
                // A null intent means the clock's template has no editor.
                if (intent == null)
                {
                    Toast.makeText(activity, R.string.str_tpl_not_support_clock_editor, 1).show();
                } else
                {
                    intent.putExtra("com.torvonix.android.zdclock.Clock", clock);
                    // Request code 8 marks the edit result for the activity.
                    activity.startActivityForResult(intent, 8);
                    flag = true;
                }
                if (flag)
                    notifyListener(clock, 2);
            }
        }
    }

    /**
     * History entries are removed right away; other clocks ask first, and the listener sends the
     * delete.
     */
    public final void confirmDelete(AlarmClock clock)
    {
        if (clock != null)
            if (clock instanceof AlarmDetail)
                removeClock(clock);
            else
            {
                String dialogText = activity.getString(R.string.dialog_text_delete_clock, new Object[] {
                    clock.getTitle()
                });
                (new android.app.AlertDialog.Builder(activity)).setTitle(R.string.dialog_title_text).setMessage(dialogText)
                    .setNeutralButton(R.string.btn_yes, new DeleteConfirmListener(this, clock)).setNegativeButton(R.string.btn_no, null)
                    .show();
            }
    }
}
