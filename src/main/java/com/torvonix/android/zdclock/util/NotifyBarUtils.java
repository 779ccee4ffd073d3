/*
 * Posts and cancels status bar notifications by id through NotificationManager. show builds a
 * Notification with the given ticker, icon, custom RemoteViews and an activity PendingIntent,
 * marked ongoing and not clearable. showOnetime hands off to NotificationUtils.showCanCancel.
 * Posting again with the same id replaces the earlier notification.
 */
package com.torvonix.android.zdclock.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.torvonix.android.common.NotificationUtils;
import com.torvonix.android.zdclock.global.Constant;

public final class NotifyBarUtils {

    public static void clear(Context context, int id) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }

    public static void show(Context context, String tickerText, RemoteViews contentView, Intent intent, int id, int smallIcon) {
        final PendingIntent contentItent = PendingIntent.getActivity(context, 0, intent, 269484032);
        final Notification notification = new Notification();
        notification.icon = smallIcon;
        notification.tickerText = tickerText;
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        // The ticker text doubles as the title with no content text, and the contentView assigned
        // next replaces the layout this call sets.
        notification.setLatestEventInfo(context, notification.tickerText, null, contentItent);
        notification.contentView = contentView;
        // The remind-add notification plays the default sound and is cleared when clicked
        if (id == Constant.NOTIFY_ID_REMIND_ADD) {
            notification.defaults = Notification.DEFAULT_SOUND;
            // Assigned, not combined, so this notification drops the ongoing and no-clear flags
            // set above.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        }

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
    }

    public static void showOnetime(Context context, String tickerText, int icon, RemoteViews contentView, Intent intent, int id) {
        NotificationUtils.showCanCancel(context, tickerText, icon, contentView, intent, id);
    }
}
