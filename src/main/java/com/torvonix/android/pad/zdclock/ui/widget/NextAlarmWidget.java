/*
 * Builds the RemoteViews for a home screen widget showing the next upcoming clock together with
 * the current time, date, weekday and lunar date. buildViews asks the clock logic for the next
 * clock and then shows either its icon, shortened title and remaining time, or an empty-state
 * text. The current time is drawn into a bitmap in a thin font that is loaded once and cached
 * statically. The date block background is picked by day of week. The lifecycle callbacks record
 * the widget state in ConfigManager and in the static widgetEnabled flag.
 */
package com.torvonix.android.pad.zdclock.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.torvonix.android.common.util.DisplayLocale;
import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.MainActivity;
import com.torvonix.android.pad.zdclock.util.AppUtils;
import com.torvonix.android.pad.zdclock.util.DateNames;
import com.torvonix.android.pad.zdclock.util.IconUtils;
import com.torvonix.android.zdclock.logic.impl.exception.NoClockInOneMonthException;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.util.TimeDistanceUtils;
import com.torvonix.jvm.common.utils.LunarUtils;

import java.util.Calendar;

public class NextAlarmWidget extends BaseWidget {
    /**
     * Set in onEnabled and cleared in onDisabled; being static, it lasts only as long as the
     * process.
     */
    public static boolean widgetEnabled = false;
    /**
     * Loaded from assets on the first build and reused by later builds.
     */
    private static Typeface thinTypeface;

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // The stored flag is cleared on any deletion and set again by onEnabled.
        ConfigManager.getInstance(context).setgWidget2(false);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // Only the static flag is cleared here; the ConfigManager flag is handled in onDeleted.
        widgetEnabled = false;
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        ConfigManager.getInstance(context).setgWidget2(true);
        widgetEnabled = true;
    }

    @Override
    protected final RemoteViews buildViews(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_next_alarm);

        final Class<?> clz = MainActivity.class;
        // Clicking anywhere on the widget layout opens MainActivity.
        setLaunchActivityOnClick(context, views, R.id.widget_layout, clz);

        Clock clock = null;
        // A NoClockInOneMonthException from the clock logic selects the "none within one month"
        // text instead of the plain "no clock" text.
        boolean versionError = false;
        try {
            clock = LogicFactory.getClockLogic(context).getNextPageAlarmClock(false);
        } catch (NoClockInOneMonthException e) {
            versionError = true;
        }

        // This branch covers both a null result and the exception case, since clock stays null
        // when the call throws.
        if (null == clock) {
            views.setViewVisibility(R.id.info_layout, View.GONE);
            views.setViewVisibility(R.id.icon, View.GONE);
            views.setViewVisibility(R.id.empty_info, View.VISIBLE);
            if (versionError) {
                views.setTextViewText(R.id.empty_info, context.getString(R.string.str_none_clock_in_one_month));
            } else {
                views.setTextViewText(R.id.empty_info, context.getString(R.string.str_none_clock_text));
            }

        } else {
            // The calendar icon is chosen from the clock's tid.
            int resId = IconUtils.getCalendarIconId(clock.getTid());
            views.setViewVisibility(R.id.icon, View.VISIBLE);
            views.setImageViewResource(R.id.icon, resId);

            views.setViewVisibility(R.id.info_layout, View.VISIBLE);
            views.setViewVisibility(R.id.empty_info, View.GONE);

            long interval;
            // If the alarm time has already passed, the remaining interval is counted to the on
            // time instead.
            if (clock.getNextAlarmTime() < TimeUtils.now()) {
                interval = clock.getOnTime() - TimeUtils.now();
            } else {
                interval = clock.getNextAlarmTime() - TimeUtils.now();
            }
            String title = clock.getTitle();
            // Titles longer than 7 characters are cut to their first 7 characters plus "...", so a
            // 10-character title shows 7 characters followed by three dots.
            if (title.length() > 7) {
                title = title.substring(0, 7).concat("...");
            }
            views.setTextViewText(R.id.title_text,
                    context.getString(R.string.str_next_alarm_info, title));

            // Intervals under one minute, including negative ones after the on time, show a fixed
            // "less than one minute" text rather than a formatted interval.
            if (interval < 60 * 1000L) {
                views.setTextViewText(R.id.time,
                        context.getString(R.string.widget_less_than_one_minute));
            } else {
                views.setTextViewText(R.id.time,
                        TimeDistanceUtils.getUnitTimeWithoutSecond(context, interval));
            }
        }

        Log.i("ZDClock", "updateTime...");

        Calendar calendar = Calendar.getInstance();
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); weekday below reads the same
        // field.
        final int dayWeek = calendar.get(Calendar.DAY_OF_WEEK);
        final int hour = calendar.get(Calendar.HOUR_OF_DAY);
        final int minute = calendar.get(Calendar.MINUTE);
        final int weekday = calendar.get(Calendar.DAY_OF_WEEK);

        StringBuilder builder = new StringBuilder();
        // Pads hour and minute to two digits, so 9:05 becomes "09:05".
        builder.append(hour >= 10 ? "" + hour : "0" + hour);
        builder.append(":").append(minute >= 10 ? "" + minute : "0" + minute);
        //ttf ->  bitmap
        if (thinTypeface == null) {
            thinTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(),
                    "fonts/Roboto-Thin.ttf");
        }
        String timeString = builder.toString();
        int iconSize = AppUtils.getIconSizePx(context);
        Typeface face = thinTypeface;
        // The bitmap is three icon widths wide and icon height plus 3 px tall, leaving room for
        // the shadow; an iconSize of 48 gives 144 by 51.
        Bitmap bitmap = Bitmap.createBitmap(iconSize * 3, iconSize + 3, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setTypeface(face);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize(iconSize);
        paint.setShadowLayer(3, -1, 0.5f,
                context.getResources().getColor(R.color.shadow_color));
        paint.setTextAlign(Paint.Align.LEFT);
        // The baseline sits at y = iconSize with a text size equal to iconSize, so the glyphs fill
        // the height above it.
        canvas.drawText(timeString, 0, iconSize, paint);
        views.setImageViewBitmap(R.id.curr_time, bitmap);

        //date
        views.setTextViewText(R.id.next_alarm_widget_date,
                TimeUtils.getDateFormatStr(calendar.getTimeInMillis(),
                        context.getString(R.string.date_pattern_widget_yyyy_mm_dd)));

        //week
        views.setTextViewText(R.id.next_alarm_widget_week,
                DateNames.getWeekdayName(context, weekday));

        //lunar
        views.setTextViewText(R.id.next_alarm_widget_lunar,
                LunarUtils.getShortLunarString(calendar));
        // Outside Chinese locales the lunar line is INVISIBLE rather than GONE, so it still takes
        // up layout space.
        views.setViewVisibility(R.id.next_alarm_widget_lunar,
                DisplayLocale.isChineseLocale() ? View.VISIBLE : View.INVISIBLE);

        //weekday background
        int resId = 0;
        // Maps DAY_OF_WEEK 1 (Sunday) through 7 (Saturday) to background drawables; resId would
        // stay 0 only for a value outside that range.
        switch (dayWeek) {
            case 1:
                resId = R.drawable.widget_next_alarm_sun;
                break;
            case 2:
                resId = R.drawable.widget_next_alarm_mon;
                break;
            case 3:
                resId = R.drawable.widget_next_alarm_tue;
                break;
            case 4:
                resId = R.drawable.widget_next_alarm_wed;
                break;
            case 5:
                resId = R.drawable.widget_next_alarm_thu;
                break;
            case 6:
                resId = R.drawable.widget_next_alarm_fri;
                break;
            case 7:
                resId = R.drawable.widget_next_alarm_sat;
                break;
        }
        views.setImageViewResource(R.id.date_layout_bg, resId);
        return views;
    }
}
