package com.torvonix.android.pad.zdclock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.util.ClockIntents;
import com.torvonix.android.zdclock.logic.impl.ServiceProvider;
import com.torvonix.android.zdclock.util.NotifyBarUtils;

public class RemindAddReceiver extends BroadcastReceiver {
    /** 提醒预设表（未被引用） */
    private static final long[][] REMIND_TABLE_A = {
            {0, 1, 11, 30, 2131230894L, 3 * 24 * 60 * 60 * 1000},
            {7, 15, 11, 30, 2131230889L, 3 * 24 * 60 * 60 * 1000}
    };
    private static final long[][] REMIND_TABLE_B = {
            {0, 1, 11, 30, 2131230893L, 3 * 24 * 60 * 60 * 1000},
            {9, 1, 11, 30, 2131230890L, 3 * 24 * 60 * 60 * 1000},
            {10, 11, 11, 11, 2131230891L, 0},
            {11, 25, 11, 30, 2131230892L, 3 * 24 * 60 * 60 * 1000},
    };
    private static final long[][] REMIND_TABLE_C = {
            {9, 31, 11, 30, 2131230895L, 3 * 24 * 60 * 60 * 1000},
            {11, 25, 11, 30, 2131230892L, 3 * 24 * 60 * 60 * 1000},
    };

    /**
     * Does nothing unless the repository says a reminder is due.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (ServiceProvider.getClockRepository(context).shouldRemind()) {
            // Only remind types 1 and 3 show a notification. Any other type shows nothing but
            // still reaches markReminded below.
            switch (ServiceProvider.getSettingsService(context).getRemindType()) {
                // 生日
                case 1:
                    Intent intent2 = ClockIntents.createIntentForId(context, 1);
                    String content = context.getString(R.string.remind_add_birthday_content);
                    // Both cases use notification id 1002, so a later reminder replaces an earlier
                    // one instead of stacking.
                    NotifyBarUtils.show(context,
                            context.getString(R.string.remind_add_title),
                            buildRemindView(context, content),
                            intent2, 1002, R.drawable.icon);
                    break;
                // 信用卡
                case 3:
                    intent2 = ClockIntents.createIntentForId(context, 6);
                    content = context.getString(R.string.remind_add_credit_card_content);
                    NotifyBarUtils.show(context,
                            context.getString(R.string.remind_add_title),
                            buildRemindView(context, content),
                            intent2, 1002, R.drawable.icon);
                    break;
            }
            // Runs after the switch for every remind type, including types that showed no
            // notification.
            ServiceProvider.getSettingsService(context).markReminded();
        }
    }

    /**
     * 构建提醒View
     */
    private static RemoteViews buildRemindView(final Context context, final String content) {
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.remind_notify_view);
        contentView.setTextViewText(R.id.remind_content, content);
        return contentView;
    }
}
