/*
 * Renders a single shared widget showing the next alarm's title and time left, or a no-alarm
 * notice, beside the current hour, minute, date, weekday and optional lunar date. BaseWidget calls
 * buildRemoteViews on update and on each broadcast, so the clock text is only as fresh as the last
 * of those. Hour and minute are drawn into bitmaps so a chosen typeface can be used, and the thin
 * typeface is loaded once and kept in a static field. The lifecycle callbacks track enablement in
 * both the static widgetEnabled flag and an AppSettings flag.
 */
package com.torvonix.android.pad.zdclock.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RemoteViews;

import com.torvonix.lib.calendar.lunar.LunarUtils;
import com.torvonix.android.common.config.CommonConfig;
import com.torvonix.android.common.utils.DateUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.analytics.Analytics;
import com.torvonix.android.pad.zdclock.util.ActivityUtil;
import com.torvonix.android.pad.zdclock.util.ImageUtils;
import com.torvonix.android.pad.zdclock.ui.HomeActivity;
import com.torvonix.android.pad.zdclock.ui.widget.WidgetUtils;
import com.torvonix.android.zdclock.core.surprise.SurpriseUtils;
import com.torvonix.android.zdclock.settings.AppSettings;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.logic.impl.exception.ClockException;
import com.torvonix.android.zdclock.util.TimeUtils;

import java.util.Calendar;

public class NextAlarmWidget extends BaseWidget {
    /**
     * Set true in onEnabled and false in onDisabled; onDeleted leaves it alone.
     */
    public static boolean widgetEnabled = false;
	
	@Override
	protected final RemoteViews buildRemoteViews(Context context) {
        //开始构造View
	    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_next_alarm);
	    
	    WidgetUtils.setClickIntent(context, remoteViews, R.id.widget_layout, HomeActivity.class, 1);
	    
    	Clock clock = null;
    	try {
    		// A ClockException is treated like having no next clock.
    		clock = LogicFactory.getClockService(context).getNextClock(false);
    	} catch (ClockException e) {
    	}
        if (clock == null) {
            remoteViews.setViewVisibility(R.id.info_layout, View.GONE);
            remoteViews.setViewVisibility(R.id.icon, View.GONE);
            remoteViews.setViewVisibility(R.id.empty_info, View.VISIBLE);
            remoteViews.setTextViewText(R.id.empty_info, context.getString(R.string.str_no_alarm));
        }
        else {
            Bitmap bitmap = null;
            try {
				// Any failure while loading the icon leaves bitmap null, and that null is still
				// passed to setImageViewBitmap.
				bitmap = ImageUtils.loadIconBitmap(context, ImageUtils.getAlarmIcon(context, clock));
			} catch (Throwable t) {
			}
            remoteViews.setImageViewBitmap(R.id.icon, bitmap);
            remoteViews.setViewVisibility(R.id.icon, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.info_layout, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.empty_info, View.GONE);

            if (SurpriseUtils.isSurprise(clock)) {
                remoteViews.setTextViewText(R.id.title_text, clock.getTitle() + ": ");
                remoteViews.setTextViewText(R.id.time, context.getString(R.string.surprise_is_comming));
            }
            else {
                long remaining = 0;
                // Counts down to the delay time while it is still ahead, and to the next time once
                // it has passed; e.g. a delay ending in 5 minutes shows 5 minutes even if the next
                // time is later.
                if (clock.getDelayTime() < DateUtils.now()) {
                    remaining = clock.getNextTime() - DateUtils.now();
                } else {
                    remaining = clock.getDelayTime() - DateUtils.now();
                }

            	String title = clock.getTitle();
            	// Titles over 7 characters are cut to 7 plus an ellipsis, e.g. "Wake up early"
            	// becomes "Wake up...".
            	if (title.length() > 7) {
            		title = title.substring(0, 7).concat("...");
            	}
            	
                String remindTitle = context.getString(R.string.str_next_alarm_info, title) + ": ";
                remoteViews.setTextViewText(R.id.title_text, remindTitle);
                // A remainder under 60000 ms, including zero or negative, shows the
                // less-than-a-minute text instead of a formatted time.
                if (remaining < 1000 * 60) {
                    remoteViews.setTextViewText(R.id.time, context.getString(R.string.widget_less_than_one_minute));
                }
                else {
	                String timeRemaining = TimeUtils.formatRemaining(context, remaining);
	                remoteViews.setTextViewText(R.id.time, timeRemaining);
                }
            }
        }

        Calendar calendar = Calendar.getInstance();
    	int currWeekDay = calendar.get(Calendar.DAY_OF_WEEK);
    	int currHour = calendar.get(Calendar.HOUR_OF_DAY);
    	int currMinute = calendar.get(Calendar.MINUTE);
    	// Pads to two digits, e.g. 9 becomes "09"; the minute string carries its own leading
    	// colon, e.g. 5 becomes ":05".
    	StringBuilder currTimeHour = new StringBuilder().append(currHour >= 10 ? currHour : "0" + currHour);
        StringBuilder currTimeMin = new StringBuilder().append(":").append(currMinute >= 10 ? currMinute : "0" + currMinute);
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.widget_next_alarm_cur_time);
        
        //使用Roboto_Thin字体，画在一个Bitmap中
        remoteViews.setImageViewBitmap(R.id.curr_time_hour, drawTextBitmap(context, currTimeHour.toString(), textSize, Typeface.SANS_SERIF));
        // Loaded from assets only on the first build and reused afterwards, through the
        // application context.
        if(thinTypeface == null){
        	thinTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/Roboto-Thin.ttf");
        }
        remoteViews.setImageViewBitmap(R.id.curr_time_minute, drawTextBitmap(context, currTimeMin.toString(), textSize, thinTypeface));
		remoteViews.setTextViewText(R.id.date_title, DateUtils.format(calendar.getTimeInMillis(), context.getString(R.string.date_pattern_mm_dd)));
		remoteViews.setTextViewText(R.id.lunar_title, LunarUtils.getLunarDate(calendar));
		remoteViews.setTextViewText(R.id.week_title, DateUtils.getWeekName(context, currWeekDay));
		// The lunar text is always set; this only decides whether it is shown.
		if (!CommonConfig.isLunarEnabled()) {
			remoteViews.setViewVisibility(R.id.lunar_title, View.GONE);
		} else {
            remoteViews.setViewVisibility(R.id.lunar_title, View.VISIBLE);
		}
        return remoteViews;
	}
	
	private static Typeface thinTypeface;
	/**
	 * Draws white anti-aliased text with a small shadow into a bitmap exactly as wide as the
	 * measured text. The height is the status bar height plus textSize and the baseline sits at
	 * textSize, so the status bar height is left as extra space below the baseline.
	 */
	private static Bitmap drawTextBitmap(Context context, String text, int textSize, Typeface typeFace){
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setSubpixelText(true);
		textPaint.setTypeface(typeFace);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setSubpixelText(true);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(textSize);
		textPaint.setShadowLayer(1, 0, 1, context.getApplicationContext().getResources().getColor(R.color.shadow_color));
		textPaint.setTextAlign(Align.LEFT);
		int heightTo = ActivityUtil.getStatusBarHeight(context) + textSize;	//考虑狀态條的高度
		int widthTo = (int) textPaint.measureText(text);  //计算出文字的宽度
        Bitmap bitmap = Bitmap.createBitmap(widthTo, heightTo, Bitmap.Config.ARGB_4444);
        Canvas textCanvas = new Canvas(bitmap);
        float baseLineY = textSize;  
        textCanvas.drawText(text, 0, baseLineY, textPaint);
        return bitmap;
	}
	
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Clears the AppSettings flag on any instance deletion, while the static flag is cleared
        // only in onDisabled.
        AppSettings.getInstance(context).setNextAlarmWidgetEnabled(false);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        widgetEnabled = false;
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        AppSettings.getInstance(context).setNextAlarmWidgetEnabled(true);
        Analytics.recordWidget(1, context);
        widgetEnabled = true;
    }
}
