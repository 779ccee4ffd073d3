/*
 * Supplies the template alarms for the template list and the preset values a template editor
 * starts with. getClocks walks the fixed id order, filters ids by locale and loads each id through
 * getClock, which reads a RepeatRule from the TypeLookup store and sets its icon resource.
 * getExtras builds a Bundle of preset fields keyed by template id and resolves title and note hint
 * resource ids to strings at the end. One instance is created and keeps the first context it was
 * given.
 */
package com.torvonix.android.pad.zdclock.controller.impl;

import android.content.Context;
import android.os.Bundle;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.common.util.DisplayLocale;
import com.torvonix.android.pad.zdclock.controller.ClockDataProvider;
import com.torvonix.android.pad.zdclock.util.EventIcons;
import com.torvonix.android.zdclock.database.DaoFactory;
import com.torvonix.android.zdclock.database.TypeLookup;
import com.torvonix.android.zdclock.logic.ResourceIds2;
import com.torvonix.android.zdclock.model.RepeatRule;

import java.util.ArrayList;
import java.util.List;

/**
 * 向 UI 提供模板闹钟
 * 
 */
public final class TemplateProvider implements ClockDataProvider {

	/**
	 * Database lookup keyed by template type id, built from the context in the constructor.
	 */
	private TypeLookup clockStore;
	private Context context;

	private TemplateProvider(Context ctx) {
		context = ctx;
		clockStore = DaoFactory.createTypeLookup(context);
	}
	
	private static ClockDataProvider instance = null;
	
	/**
	 * Package-private; the first call creates the instance, and later contexts are ignored.
	 */
	static ClockDataProvider getInstance(Context ctx) {
		if (instance == null) {
			instance = new TemplateProvider(ctx);
		}
		return instance;
	}

	//模板列表中依次显示的模板 id
	private static final int[] templateIds = new int[] { 3,    6,    5,    14,      19,    29,     11,   0,	  26,    7,     2,    1  };

	@Override
	public final RepeatRule getClock(int id) {
		// The lookup result reaches applyAlarmIconRes before any null check, and getClocks treats
		// a null return as not found.
		final RepeatRule clock = clockStore.getByType(id);
		EventIcons.applyAlarmIconRes(clock);

		return clock;
	}

	@Override
	public final List getClocks() {
		final List clocks = new ArrayList();

		for (final int i : templateIds) {
			//模板 8 和 1001 只在 isChineseLocale() 时显示
			final boolean show = i != 8 && i != 1001 || DisplayLocale.isChineseLocale();
			if (!show) {
				continue;
			}

			final RepeatRule clock = getClock(i);
			if (clock != null) {
				clocks.add(clock);
			}
		}

		return clocks;
	}

	@Override
	public final Bundle getExtras(int templteId) {
		final Context context = this.context;

		// Every bundle carries the template id under "tid", even for ids with no case below, such
		// as 12 or 15.
		final Bundle extras = new Bundle();
		extras.putInt("tid", templteId);

		// 0 means no hint; only positive ids are turned into strings after the switch.
		int titleHint = 0, noteHint = 0;

		switch (templteId) {
		case 0:
			titleHint = ResourceIds2.titleHintTpl0;
			// 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, three days; the L on the last factor makes
			// the product a long.
			extras.putLong("pre_time_millis", 3 * 24 * 60 * 60 * 1000L);
			break;
		case 1:
			titleHint = ResourceIds2.titleHintTpl1;
			noteHint = ResourceIds2.noteHintTpl1;
			// Date fields default to today's year, month and day, as TimeUtils derives them from
			// the current time.
			extras.putInt("year", TimeUtils.getYear(System.currentTimeMillis()));
			extras.putInt("month", TimeUtils.getMonth(System.currentTimeMillis()));
			extras.putInt("day_of_month", TimeUtils.getDayOfMonth(System.currentTimeMillis()));
			extras.putInt("hour", 10);
			// 00 is an octal literal equal to 0, so the preset time is 10:00.
			extras.putInt("minute", 00);
			extras.putBoolean("show_igonre_year", true);
			extras.putLong("pre_time_millis", 3 * 24 * 60 * 60 * 1000L);
			break;
		case 2:
			titleHint = ResourceIds2.titleHintTpl2;
			noteHint = ResourceIds2.noteHintTpl2;
			extras.putInt("year", TimeUtils.getYear(System.currentTimeMillis()));
			extras.putInt("month", TimeUtils.getMonth(System.currentTimeMillis()));
			extras.putInt("day_of_month", TimeUtils.getDayOfMonth(System.currentTimeMillis()));
			extras.putInt("hour", 10);
			extras.putInt("minute", 00);
			extras.putLong("pre_time_millis", 3 * 24 * 60 * 60 * 1000L);
			break;
		case 3:
			titleHint = ResourceIds2.titleHintTpl3;
			noteHint = ResourceIds2.noteHintTpl3;
			break;
		case 4:
			titleHint = ResourceIds2.titleHintTpl4;
			noteHint = ResourceIds2.noteHintTpl4;
			break;
		case 5:
			titleHint = ResourceIds2.titleHintTpl5;
			noteHint = ResourceIds2.noteHintTpl5;
			// Only the day of month is preset, the 10th at 10:00, with no year or month.
			extras.putInt("day_of_month", 10);
			extras.putInt("hour", 10);
			extras.putInt("minute", 00);
			extras.putLong("pre_time_millis", 3 * 24 * 60 * 60 * 1000L);
			break;
		case 6:
			titleHint = ResourceIds2.titleHintTpl6;
			noteHint = ResourceIds2.noteHintTpl6;
			extras.putInt("day_of_month", 10);
			extras.putInt("hour", 10);
			extras.putInt("minute", 00);
			break;
		case 7:
			titleHint = ResourceIds2.titleHintTpl7;
			// Presets 0:01:00; this is the only case that also sets seconds.
			extras.putInt("hour", 0);
			extras.putInt("minute", 1);
			extras.putInt("second", 0);
			break;
		case 8:
			titleHint = ResourceIds2.titleHintTpl8;
			extras.putInt("hour", 0);
			extras.putInt("minute", 30);
			break;
		case 9:
			titleHint = ResourceIds2.titleHintTpl9;
			noteHint = ResourceIds2.noteHintTpl9;
			extras.putInt("day_of_month", 10);
			extras.putInt("hour", 10);
			extras.putInt("minute", 00);
			extras.putLong("pre_time_millis", 3 * 24 * 60 * 60 * 1000L);
			break;
		case 10:
			titleHint = ResourceIds2.titleHintTpl10;
			noteHint = ResourceIds2.noteHintTpl10;
			extras.putInt("day_of_month", 10);
			extras.putInt("hour", 10);
			extras.putInt("minute", 00);
			extras.putLong("pre_time_millis", 3 * 24 * 60 * 60 * 1000L);
			break;
		case 11:
			titleHint = ResourceIds2.titleHintTpl11;
			noteHint = ResourceIds2.noteHintTpl11;
			break;
		case 14:
			titleHint = ResourceIds2.titleHintTpl14;
			noteHint = ResourceIds2.noteHintTpl14;
			// The interval strings use H:mm, with no leading zero for hours below 10, and are
			// passed together with a default value for that list.
			extras.putStringArray("extra_key_time_intervals", new String[] { "8:00", "12:00", "18:00", "22:00" });
			extras.putInt("extra_key_default_interval", 3);
			break;
		case 17:
			titleHint = ResourceIds2.titleHintTpl17;
			// Cases 17, 13, 21, 19 and 20 set only a title hint; noteHint = 0 repeats its starting
			// value.
			noteHint = 0;
			break;
		case 13:
			titleHint = ResourceIds2.titleHintTpl13;
			noteHint = 0;
			break;
		case 21:
			titleHint = ResourceIds2.titleHintTpl21;
			noteHint = 0;
			break;
		case 19:
			titleHint = ResourceIds2.titleHintTpl19;
			noteHint = 0;
			break;
		case 20:
			titleHint = ResourceIds2.titleHintTpl20;
			noteHint = 0;
			break;
		case 16:
			titleHint = ResourceIds2.titleHintTpl16;
			noteHint = ResourceIds2.noteHintTpl16;
			break;
		// Templates 23 and 26 leave titleHint at 0, so their bundles carry no title hint string.
		case 23:
			noteHint = 0;
			break;
		case 25:
			extras.putInt("hour", 10);
			extras.putInt("minute", 00);
			// Template 25 reuses template 9's title hint.
			titleHint = ResourceIds2.titleHintTpl9;
			noteHint = 0;
			break;
		case 26:
			extras.putLong("pre_time_millis", 3 * 24 * 60 * 60 * 1000L);
			noteHint = 0;
			break;
		case 28:
			extras.putStringArray("extra_key_time_intervals", new String[] { "8:30", "9:30", "11:00", "12:30", "14:30", "17:00", "18:30", "21:00" });
			extras.putInt("extra_key_default_interval", 8);
			noteHint = 0;
			break;
		case 1001:
			titleHint = ResourceIds2.titleHintTpl1001;
			noteHint = ResourceIds2.noteHintTpl1001;
			extras.putInt("extra_key_loop_size", 2);
			break;
		case 1002:
			titleHint = ResourceIds2.titleHintTpl1002;
			noteHint = 0;
			break;
		}

		// Hints are resolved with the provider's stored context after the switch, so each case
		// only picks resource ids.
		if (titleHint > 0) {
			extras.putString("extra_key_title_hint", context.getString(titleHint));
		}

		if (noteHint > 0) {
			extras.putString("extra_key_note_hint", context.getString(noteHint));
		}

		return extras;
	}

}
