/*
 * Static helpers over NotificationManager: cancel one notification now or after a delay, cancel
 * all, or post a notification that opens the given intent's activity and is removed when tapped.
 */
package com.torvonix.android.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import java.util.Timer;
import java.util.TimerTask;

public class NotificationUtils {

    /**
     * 延时取消通知栏
     */
    public static void cleanNotifyDelayed(final Context context, final int id, long delay){
        // Each call starts its own daemon timer thread, so a pending cancel does not keep the
        // process alive; delay is in milliseconds.
        Timer timer = new Timer(true);
        timer.schedule(new TimerTask(){
            @Override
            public void run() {
                cleanNotify(context, id);
            }
        }, delay);
    }

    public static void cleanNotify(Context context, int id){
        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(id);
    }

    public static void clearAll(Context context){
        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
    }

    public static void showCanCancel(Context context, String tickerText, int resid, RemoteViews contentView, Intent intent, int id){
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                403701760);

        Notification notification = new Notification();
        notification.icon = resid;
        notification.tickerText = tickerText;
        // FLAG_AUTO_CANCEL removes the notification once tapped; posting again with the same id
        // replaces the earlier one.
        notification.flags =  Notification.FLAG_AUTO_CANCEL;
        notification.contentView = contentView;
        notification.contentIntent = contentIntent;

        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(id, notification);
    }

}
