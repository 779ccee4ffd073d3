/*
 * Starts the app's activities: the alarm screen, a home screen carrying a web address, system
 * settings, and template editors. Template editing goes through getTPLEditorIntent, which picks
 * the editor class from the template's vid via getEditorClass and preloads the template's default
 * clock info as extras. The Context overloads launch in a new task and get no result back. The
 * Activity overloads launch with startActivityForResult under Constant.REQUEST_CODE_CLOCK_EDITOR,
 * so the caller receives the editor's result. Clock-based overloads look the template up by the
 * clock's tid and add the clock, and optionally a date and time, on top of the defaults.
 */
package com.torvonix.android.pad.zdclock.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.logic.ITemplateLogic;
import com.torvonix.android.pad.zdclock.logic.impl.TemplateLogicImpl;
import com.torvonix.android.pad.zdclock.ui.HomeActivity;
import com.torvonix.android.pad.zdclock.ui.alarm.AlarmActivity;
import com.torvonix.android.pad.zdclock.ui.tpl.BackCountMinuteActivity;
import com.torvonix.android.pad.zdclock.ui.tpl.BackCountSecondActivity;
import com.torvonix.android.pad.zdclock.ui.tpl.ByMonthActivity;
import com.torvonix.android.pad.zdclock.ui.tpl.ByYearActivity;
import com.torvonix.android.pad.zdclock.ui.tpl.CustomActivity;
import com.torvonix.android.pad.zdclock.ui.tpl.EveryMonthActivity;
import com.torvonix.android.pad.zdclock.ui.tpl.EveryYearActivity;
import com.torvonix.android.pad.zdclock.ui.tpl.ExplicitDateActivity;
import com.torvonix.android.pad.zdclock.ui.tpl.FastActivity;
import com.torvonix.android.pad.zdclock.ui.tpl.GapDayActivity;
import com.torvonix.android.pad.zdclock.ui.tpl.GapHourActivity;
import com.torvonix.android.pad.zdclock.ui.tpl.GapMonthActivity;
import com.torvonix.android.pad.zdclock.ui.tpl.GapNWeekActivity;
import com.torvonix.android.pad.zdclock.ui.tpl.GapWeekActivity;
import com.torvonix.android.pad.zdclock.ui.tpl.GetupActivity;
import com.torvonix.android.pad.zdclock.ui.tpl.NTimesDailyActivity;
import com.torvonix.android.pad.zdclock.ui.tpl.OnceDateActivity;
import com.torvonix.android.pad.zdclock.ui.tpl.OnceTimeActivity;
import com.torvonix.android.pad.zdclock.ui.tpl.PhoneCallActivity;
import com.torvonix.android.pad.zdclock.ui.tpl.ShiftsActivity;
import com.torvonix.android.pad.zdclock.ui.tpl.SomeWeekOfMonthActivity;
import com.torvonix.android.zdclock.global.Constant;
import com.torvonix.android.zdclock.global.TemplateVid;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.Template;

import java.util.ArrayList;
import java.util.Calendar;

public class ActivityUtils {
	/**
	 * The alarm screen may be started from a Context that is not an activity, which is why a
	 * new-task flag is used. The clock list and mute choice go as extras that the receiving screen
	 * must read under these same keys.
	 */
	public static void startAlarmActivity(Context context, ArrayList<Clock> clocks, boolean isMute) {
		Intent intent = new Intent(context, AlarmActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("com.torvonix.android.zdclock.ClockList", clocks);
		intent.putExtra("isMute", isMute);
		context.startActivity(intent);
	}

	/**
	 * Opens HomeActivity and hands it the address under the webview_url extra. No new-task flag is
	 * added, so this expects an activity context.
	 */
	public static void startWebView(Context curActivity, String url) {
		Intent it = new Intent(curActivity, HomeActivity.class);
		it.putExtra("webview_url", url);
		curActivity.startActivity(it);
	}
	
	public static void startNetworkSettingActivity(Context context) {
		Intent intent = new Intent();
		// API level 14 and above open the general Settings screen. Older releases target the
		// WirelessSettings class of the settings package by explicit component name.
		if(Build.VERSION.SDK_INT >= 14) {
			intent = new Intent(Settings.ACTION_SETTINGS);
		} else {
			intent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");  
		}
		context.startActivity(intent);
	}
	
	/**
	 * Returns false, with no message, when the template is null or its vid has no editor.
	 * Otherwise it adds FLAG_ACTIVITY_NEW_TASK, which Android requires when starting from a
	 * non-activity context, and no result comes back.
	 */
	public static boolean startTemplateActivity(Context context, Template tpl) {
		final Intent intent = getTPLEditorIntent(context, tpl);
		if(intent == null) {
			return false;
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}
	
	/**
	 * Overload resolution sends any Activity argument here rather than to the Context version.
	 * Callers holding an activity therefore get a result-returning launch, plus a long toast when
	 * the template has no editor.
	 */
	public static boolean startTemplateActivity(Activity context, Template tpl) {
		final Intent intent = getTPLEditorIntent(context, tpl);
		if(intent != null) {
			startTemplateActivity(context, intent);
			return true;
		} else {
			Toast.makeText(context, R.string.str_tpl_not_support_editor, Toast.LENGTH_LONG).show();
			return false;
		}
	}
	
	public static void startTemplateActivity(Activity activity, Intent intent) {
		// This request code must match what the calling activity checks in onActivityResult.
		activity.startActivityForResult(intent, Constant.REQUEST_CODE_CLOCK_EDITOR);
	}			
	
	/**
	 * The template comes from the clock's tid. If none is found, getTPLEditorIntent returns null
	 * and the clock-specific toast is shown. The clock extra is added after the template defaults,
	 * so the editor receives both.
	 */
	public static boolean startTemplateActivity(Activity activity, Clock clock) {
		if(clock == null) {
			return false;
		}
		Template tpl = TemplateLogicImpl.getInstance(activity).getTemplateByTID(clock.getTid());
		
		Intent intent = getTPLEditorIntent(activity, tpl);
		if(intent == null) {
			Toast.makeText(activity, R.string.str_tpl_not_support_clock_editor, Toast.LENGTH_LONG).show();
			return false;
		}
		
		intent.putExtra("com.torvonix.android.zdclock.Clock", clock);
		startTemplateActivity(activity, intent);
		return true;
	}
	
	/**
	 * Works like the clock overload but also passes a moment to edit. Only clock is null-checked,
	 * so calendar must be non-null.
	 */
	public static boolean startTemplateActivity(Activity activity, Clock clock, Calendar calendar) {
		if(clock == null) {
			return false;
		}
		Template tpl = TemplateLogicImpl.getInstance(activity).getTemplateByTID(clock.getTid());
		
		Intent intent = getTPLEditorIntent(activity, tpl);
		if(intent == null) {
			Toast.makeText(activity, R.string.str_tpl_not_support_clock_editor, Toast.LENGTH_LONG).show();
			return false;
		}
		
		intent.putExtra("com.torvonix.android.zdclock.Clock", clock);
		// Intent.getExtras returns a copy, so the fields are written to that copy and merged back
		// by putExtras below; without that step they would be lost. The bundle is non-null here
		// because an extra was just added.
		Bundle bundle = intent.getExtras();
		bundle.putInt("year", calendar.get(Calendar.YEAR));
		// Calendar.MONTH is zero-based, so March is sent as 2. The hour comes from the 24-hour
		// field, so 3 PM is sent as 15.
		bundle.putInt("month", calendar.get(Calendar.MONTH));
		bundle.putInt("day_of_month", calendar.get(Calendar.DAY_OF_MONTH));
		bundle.putInt("hour", calendar.get(Calendar.HOUR_OF_DAY));
		bundle.putInt("minute", calendar.get(Calendar.MINUTE));
		intent.putExtras(bundle);
		startTemplateActivity(activity, intent);
		return true;
	}
	/**
	 * Returns null when no template has this id; otherwise it delegates to getTPLEditorIntent.
	 */
	public static Intent getTplEditorIntent(Context context, int tid) {
		final Template tpl = TemplateLogicImpl.getInstance(context).getTemplateByTID(tid);
		if(tpl == null) {
			return null;
		}
		return getTPLEditorIntent(context, tpl);
	}
	
	/**
	 * Returns null for a null template or for a vid with no editor class. Otherwise the intent
	 * carries the default clock info bundle for the template's tid and targets the editor class.
	 * No flags are set here, so each caller adds its own launch mode.
	 */
	public static Intent getTPLEditorIntent(Context context, Template tpl) {
		if(tpl == null) {
			return null;
		}
		int vid = tpl.getVid();
		final Class<? extends Activity> cls = getEditorClass(vid);
		if(cls != null) {
			ITemplateLogic tplLogic = TemplateLogicImpl.getInstance(context);
			Bundle bundle = tplLogic.getClockDefaultInfo(tpl.getTid());
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.setClass(context, cls);
			return intent;
		}
		return null;
	}
	
	/**
	 * Maps a template vid to its editor activity. VID_GAP_MONTH and VID_CUSTOM_MONTH both open
	 * GapMonthActivity; VID_STRIKE and any other value give null.
	 */
	private static Class<? extends Activity> getEditorClass(int vid) {
		Class<? extends Activity> res = null;
		// Case labels must be compile-time constants, so every TemplateVid value used here is a
		// constant int.
		switch(vid) {
			case TemplateVid.VID_EVERY_YEAR:
				res = EveryYearActivity.class;
				break;
			case TemplateVid.VID_EXPLICIT_DATE:
				res = ExplicitDateActivity.class;
				break;
			case TemplateVid.VID_EVERY_MONTH:
				res = EveryMonthActivity.class;
				break;
			case TemplateVid.VID_N_TIMES_DAILY:
				res = NTimesDailyActivity.class;
				break;
			case TemplateVid.VID_BY_MONTH:
				res = ByMonthActivity.class;
				break;
			case TemplateVid.VID_BY_YEAR:
				res = ByYearActivity.class;
				break;
			case TemplateVid.VID_GAP_WEEK:
				res = GapWeekActivity.class;
				break;
			case TemplateVid.VID_GAP_N_WEEKS:
				res = GapNWeekActivity.class;
				break;
			case TemplateVid.VID_GAP_N_HOURS:
				res = GapHourActivity.class;
				break;
			case TemplateVid.VID_GAP_MONTH:
				res = GapMonthActivity.class;
				break;
			case TemplateVid.VID_GAP_DAY:
				res = GapDayActivity.class;
				break;
			case TemplateVid.VID_CUSTOM_MONTH:
				res = GapMonthActivity.class;
				break;
			case TemplateVid.VID_BACK_COUNT_SECOND:
				res = BackCountSecondActivity.class;
				break;
			case TemplateVid.VID_BACK_COUNT_MINUTE:
				res = BackCountMinuteActivity.class;
				break;
			case TemplateVid.VID_ONCE_DATE:
				res = OnceDateActivity.class;
				break;
			case TemplateVid.VID_ONCE_TIME:
				res = OnceTimeActivity.class;
				break;
			case TemplateVid.VID_SOME_WEEK_OF_MONTH:
				res = SomeWeekOfMonthActivity.class;
				break;
			case TemplateVid.VID_CUSTOM:
				res = CustomActivity.class;
				break;
			case TemplateVid.VID_GET_UP:
				res = GetupActivity.class;
				break;
			case TemplateVid.VID_TEL:
				res = PhoneCallActivity.class;
				break;
			case TemplateVid.VID_SHIFTS:
				res = ShiftsActivity.class;
				break;
			case TemplateVid.VID_FAST:
				res = FastActivity.class;
				break;
		}
		return res;
	}
}
