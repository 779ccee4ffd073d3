/*
 * Shows a one-off notification that suggests adding a reminder of a given kind, picked by how many
 * days the app has been installed. The remind-add logic decides whether it is the reminder time
 * and is asked to set up the next trigger afterwards. The notification body comes from a small
 * RemoteViews layout, and tapping it opens the template editor for that kind.
 */
package com.torvonix.android.pad.zdclock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.util.ActivityUtils;
import com.torvonix.android.zdclock.global.Constant;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.util.NotifyBarUtils;

public class RemindAddReceiver extends BroadcastReceiver {
    /** 提醒预设表（未被引用） */
    private static final long[][] REMIND_TABLE_A = {
            {0, 1, 11, 30, R.string.remind_preset_new_year_plan, 3 * 24 * 60 * 60 * 1000},
            {7, 15, 11, 30, R.string.remind_preset_mid_autumn, 3 * 24 * 60 * 60 * 1000}
    };
    private static final long[][] REMIND_TABLE_B = {
            {0, 1, 11, 30, R.string.remind_preset_new_year, 3 * 24 * 60 * 60 * 1000},
            {9, 1, 11, 30, R.string.remind_preset_national_day, 3 * 24 * 60 * 60 * 1000},
            {10, 11, 11, 11, R.string.remind_preset_singles_day, 0},
            {11, 25, 11, 30, R.string.remind_preset_christmas, 3 * 24 * 60 * 60 * 1000},
    };
    private static final long[][] REMIND_TABLE_C = {
            {9, 31, 11, 30, R.string.remind_preset_halloween, 3 * 24 * 60 * 60 * 1000},
            {11, 25, 11, 30, R.string.remind_preset_christmas, 3 * 24 * 60 * 60 * 1000},
    };

    /**
     * Does nothing unless it is the reminder time (20:30).
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The logic object is fetched from LogicFactory on each call here and below; outside the
        // reminder time the receiver neither notifies nor re-arms.
        if (LogicFactory.getRemindAddLogic(context).isAlarmTime()) {
            // Only install days 1 and 3 show a notification. Any other day shows nothing but
            // still re-arms below.
            switch (LogicFactory.getRemindAddLogic(context).getInstallDayCount()) {
                // 生日
                case 1:
                    // The content intent opens the template editor on the birthday template, so
                    // tapping the notification starts a new reminder of that kind.
                    Intent editorIntent = ActivityUtils.getTplEditorIntent(context, Constant.TPL_BIRTHDAY);
                    String content = context.getString(R.string.remind_add_birthday_content);
                    // Both cases use notification id NOTIFY_ID_REMIND_ADD, so a later reminder
                    // replaces an earlier one instead of stacking.
                    NotifyBarUtils.show(context,
                            context.getString(R.string.remind_add_title),
                            buildRemindView(context, content),
                            editorIntent, Constant.NOTIFY_ID_REMIND_ADD, R.drawable.icon);
                    // Without this break, day 1 would fall into the day-3 case and replace the
                    // birthday notification with the credit-card one, since both use the same id.
                    break;
                // 信用卡
                case 3:
                    // On day 3 the editor opens on the credit-card template instead.
                    editorIntent = ActivityUtils.getTplEditorIntent(context, Constant.TPL_CREDIT);
                    content = context.getString(R.string.remind_add_credit_card_content);
                    NotifyBarUtils.show(context,
                            context.getString(R.string.remind_add_title),
                            buildRemindView(context, content),
                            editorIntent, Constant.NOTIFY_ID_REMIND_ADD, R.drawable.icon);
                    break;
            }
            // Runs after the switch for every install day, including days that showed no
            // notification: the next reminder is set for tomorrow 20:30.
            LogicFactory.getRemindAddLogic(context).setup();
        }
    }

    /**
     * 构建提醒View
     */
    private static RemoteViews buildRemindView(final Context context, final String content) {
        // A notification view is inflated outside this app's process, so it is described by
        // package and layout id, and the text is set by view id.
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.remind_notify_view);
        contentView.setTextViewText(R.id.remind_content, content);
        return contentView;
    }
}
