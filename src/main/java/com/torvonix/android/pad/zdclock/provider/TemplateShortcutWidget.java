/*
 * Gives a single shared widget four tap targets. Three launch MainActivity with the extras and
 * target class name of a stored shortcut, fetched by fixed id from ShortcutService, and the fourth
 * is a plain click intent into MainActivity. The lifecycle callbacks track enablement in
 * AppSettings and record the widget in Analytics.
 */
package com.torvonix.android.pad.zdclock.provider;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.analytics.Analytics;
import com.torvonix.android.pad.zdclock.logic.ShortcutService;
import com.torvonix.android.pad.zdclock.logic.impl.ServiceFactory;
import com.torvonix.android.pad.zdclock.util.ImageCropper;
import com.torvonix.android.pad.zdclock.ui.MainActivity;
import com.torvonix.android.pad.zdclock.ui.widget.WidgetUtils;
import com.torvonix.android.zdclock.settings.AppSettings;
import com.torvonix.android.zdclock.model.Shortcut;

public class TemplateShortcutWidget extends BaseWidget {
	
	@Override
	protected final RemoteViews buildRemoteViews(Context context) {
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_template_shortcut);
		// Each slot pairs a view id with a fixed shortcut id; the view id also serves as that
		// slot's PendingIntent request code.
		bindShortcut(context, remoteViews, R.id.widget_shotcut_first_id, 7);
		bindShortcut(context, remoteViews, R.id.widget_shotcut_second_id, 0);
		bindShortcut(context, remoteViews, R.id.widget_shotcut_third_id, 1);
		WidgetUtils.setClickIntent(context, remoteViews, R.id.widget_shotcut_fourth_id, MainActivity.class, 2);
        return remoteViews;
	}
	
	private static void bindShortcut(Context context, RemoteViews remoteViews, int id, int shortcutId) {
		Intent intent = new Intent(context, MainActivity.class);
		WidgetUtils.setWidgetType(intent, 2);
		
		final ShortcutService shortcutService = ServiceFactory.getShortcutService(context);
		Shortcut shortcut = shortcutService.getShortcut(shortcutId);
		// The activity is chosen from the shortcut's type, and its name travels as the class_name
		// extra next to the shortcut's own extras.
		Class<?> dstClass = ImageCropper.getActivityClass(shortcut.getType());
		Bundle extras = shortcutService.getShortcutExtras(shortcut.getId());
		intent.putExtras(extras);
		intent.putExtra("class_name", dstClass.getName());
		
        // PendingIntents are told apart by request code but not by extras, so using the view id
        // keeps the three slots from replacing each other's extras under FLAG_UPDATE_CURRENT.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(id, pendingIntent);
	}
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		AppSettings.getInstance(context).setTemplateShortcutWidgetEnabled(false);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		AppSettings.getInstance(context).setTemplateShortcutWidgetEnabled(true);
		Analytics.recordWidget(2, context.getApplicationContext());
	}
}
