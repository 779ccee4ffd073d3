/*
 * Home screen widget with three buttons that each open the template editor for a fixed template
 * type, plus an area that opens MainActivity. buildViews binds each button through bindShortcut,
 * and onEnabled and onDeleted keep the widget flag in ConfigManager.
 */
package com.torvonix.android.pad.zdclock.ui.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.MainActivity;
import com.torvonix.android.pad.zdclock.util.ActivityUtils;
import com.torvonix.android.zdclock.global.ConfigManager;

public class TemplateShortcutWidget extends BaseWidget {

    /**
     * Uses request code 0 for every shortcut; the intents differ by editor class, so each keeps
     * its own PendingIntent.
     */
    private static void bindShortcut(Context context, RemoteViews views, int viewId, int type) {
        Intent intent = ActivityUtils.getTplEditorIntent(context, type);
        // setFlags replaces any flags the editor intent already carried with NEW_TASK alone, which
        // is needed to start an activity from a widget's context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent instead
        // of keeping the old ones.
        PendingIntent pending = PendingIntent.getActivity(context,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        views.setOnClickPendingIntent(viewId, pending);

        Log.i("ZDClock", "bind action...");
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Any deletion clears the stored flag; onEnabled sets it again.
        ConfigManager.getInstance(context).setgWidget3(false);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        ConfigManager.getInstance(context).setgWidget3(true);
    }

    @Override
    protected final RemoteViews buildViews(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_template_shortcut);
        // template type ids
        bindShortcut(context, views, R.id.countdown, 7);
        bindShortcut(context, views, R.id.tryst, 3);
        bindShortcut(context, views, R.id.once, 17);
        final Class<?> clz = MainActivity.class;
        setLaunchActivityOnClick(context, views, R.id.app, clz);
        return views;
    }
}
