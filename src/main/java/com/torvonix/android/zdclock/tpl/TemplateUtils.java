/*
 * Builds the starting values for a new alarm from a template id, so an editor can prefill its
 * fields. `getDefaultInfo` picks a case by `tid` and puts that case's preset date, time, lead time
 * and list values into a `Bundle` under fixed string keys. It then resolves the chosen title-hint
 * and note-hint string resources through the `Context` and adds the text. Callers read the bundle
 * by these key names, so renaming a key here means changing every reader too.
 */
package com.torvonix.android.zdclock.tpl;

import android.content.Context;
import android.os.Bundle;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.zdclock.global.Constant;
import com.torvonix.android.zdclock.logic.R;

public class TemplateUtils {

	/**
	 * Always returns a new `Bundle` holding at least `tid`; an unknown id falls to `default` and
	 * yields a bundle with only `tid`. Keys a case does not put are simply absent, so readers must
	 * supply their own fallback.
	 */
	public static Bundle getDefaultInfo(Context context, int tid) {

		// Zero means "no hint": only ids above zero are resolved into strings after the switch.
		int tipTitleResId = 0, noteResId = 0;
		Bundle data = new Bundle();
		data.putInt("tid", tid);

		switch (tid) {
		case Constant.TPL_CUSTOM:// 自定义
			tipTitleResId = R.string.tpl_title_hint_by_custom;
			// 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, which is three days; every case that sets
			// `pre_time_millis` uses this same value.
			data.putLong("pre_time_millis", 3 * 24 * 60 * 60 * 1000L);
			break;
		case Constant.TPL_BIRTHDAY:// 生日
			tipTitleResId = R.string.tpl_title_hint_birthday;
			noteResId = R.string.tpl_note_hint_birthday;
			// Birthday and memorial day are both prefilled with today's year, month and day at
			// 10:00; only birthday also sets `show_igonre_year`.
			data.putInt("year", TimeUtils
					.getYearFromTimeMillis(System.currentTimeMillis()));
			data.putInt("month", TimeUtils
					.getMonthFromTimeMillis(System.currentTimeMillis()));
			data.putInt("day_of_month", TimeUtils
					.getDayOfMonthFromTimeMillis(System.currentTimeMillis()));
			data.putInt("hour", 10);
			data.putInt("minute", 0);
			data.putBoolean("show_igonre_year", true);
			data.putLong("pre_time_millis", 3 * 24 * 60 * 60 * 1000L);
			break;
		case Constant.TPL_MEMORIAL_DAY:// 纪念日
			tipTitleResId = R.string.tpl_title_hint_memoday;
			noteResId = R.string.tpl_note_hint_memoday;
			data.putInt("year", TimeUtils
					.getYearFromTimeMillis(System.currentTimeMillis()));
			data.putInt("month", TimeUtils
					.getMonthFromTimeMillis(System.currentTimeMillis()));
			data.putInt("day_of_month", TimeUtils
					.getDayOfMonthFromTimeMillis(System.currentTimeMillis()));
			data.putInt("hour", 10);
			data.putInt("minute", 0);
			data.putLong("pre_time_millis", 3 * 24 * 60 * 60 * 1000L);
			break;
		case Constant.TPL_TRYST:// 约会
			tipTitleResId = R.string.tpl_title_hint_date;
			noteResId = R.string.tpl_note_hint_date;
			break;
		case Constant.TPL_MEETING:// 会议
			tipTitleResId = R.string.tpl_title_hint_meeting;
			noteResId = R.string.tpl_note_hint_meeting;
			break;
		case Constant.TPL_LOAN:// 还贷
			tipTitleResId = R.string.tpl_title_hint_loan;
			noteResId = R.string.tpl_note_hint_loan;
			// Loan, rent and property-management templates all default to the 10th at 11:30 with a
			// three-day lead; credit uses the 5th at 11:30 and sets no lead time.
			data.putInt("day_of_month", 10);
			data.putInt("hour", 11);
			data.putInt("minute", 30);
			data.putLong("pre_time_millis", 3 * 24 * 60 * 60 * 1000L);
			break;
		case Constant.TPL_CREDIT:// 还信用卡
			tipTitleResId = R.string.tpl_title_hint_credit;
			noteResId = R.string.tpl_note_hint_credit;
			data.putInt("day_of_month", 5);
			data.putInt("hour", 11);
			data.putInt("minute", 30);
			break;
		case Constant.TPL_COUNT_DOWN:// 倒计时
			tipTitleResId = R.string.tpl_title_hint_backcount;
			// Countdown presets 0 h 1 min 0 s.
			data.putInt("hour", 0);
			data.putInt("minute", 1);
			data.putInt("second", 0);
			break;
		case Constant.TPL_STEAL_VEGETABLES:// 偷菜
			tipTitleResId = R.string.tpl_title_hint_steal_game;
			data.putInt("hour", 0);
			data.putInt("minute", 30);
			break;
		case Constant.TPL_RENT:// 缴房租
			tipTitleResId = R.string.tpl_title_hint_rent;
			noteResId = R.string.tpl_note_hint_rent;
			data.putInt("day_of_month", 10);
			data.putInt("hour", 11);
			data.putInt("minute", 30);
			data.putLong("pre_time_millis", 3 * 24 * 60 * 60 * 1000L);
			break;
		case Constant.TPL_PROPERTY_MANAGEMENT:// 物业费
			tipTitleResId = R.string.tpl_title_hint_property_management;
			noteResId = R.string.tpl_note_hint_property_management;
			data.putInt("day_of_month", 10);
			data.putInt("hour", 11);
			data.putInt("minute", 30);
			data.putLong("pre_time_millis", 3 * 24 * 60 * 60 * 1000L);
			break;
		case Constant.TPL_GET_UP:// 起床
			tipTitleResId = R.string.tpl_title_hint_getup;
			noteResId = R.string.tpl_note_hint_getup;
			break;
		case Constant.TPL_TEL:// 拨打电话
			tipTitleResId = R.string.tpl_title_hint_phonecall;
			break;
        case Constant.TPL_MEDICINE:// 吃药
            tipTitleResId = R.string.tpl_title_hint_medicine;
            noteResId = R.string.tpl_note_hint_medicine;
            // Four preset times, stored as "H:MM" strings, with `extra_key_default_interval` set
            // to 3.
            data.putStringArray("extra_key_time_intervals", new String[] {"8:00" , "12:00", "18:00", "22:00"});
            data.putInt("extra_key_default_interval", 3);
            break;
		case Constant.TPL_SHIFTS:// 值班表
			tipTitleResId = R.string.tpl_title_hint_shift;
			noteResId = R.string.tpl_note_hint_shift;
			break;
		case Constant.TPL_ONCE:// 一次性闹钟
			tipTitleResId = R.string.tpl_title_hint_once;
			break;
		case Constant.TPL_BY_MONTH:// 按月重复闹钟
			tipTitleResId = R.string.tpl_title_hint_by_month;
			break;
		case Constant.TPL_EVERY_YEAR:// 按年重复闹钟
			tipTitleResId = R.string.tpl_title_hint_by_year;
			break;
		case Constant.TPL_GAP_WEEK:// 按周重复闹钟
			tipTitleResId = R.string.tpl_title_hint_by_week;
			break;
		// No dedicated title hint here: this case reuses the rent title hint and presets 10:00.
		case Constant.TPL_GAP_MONTHS:
			data.putInt("hour", 10);
			data.putInt("minute", 0);
			tipTitleResId = R.string.tpl_title_hint_rent;
			break;
		// Sets only the three-day lead time, with no title or note hint.
		case Constant.TPL_BACK_DAY:
			data.putLong("pre_time_millis", 3 * 24 * 60 * 60 * 1000L);
			break;
		case Constant.TPL_DRINK:
            // Six preset times, with `extra_key_default_interval` set to 6.
            data.putStringArray("extra_key_time_intervals", new String[] {"8:30" , "10:30", "12:50", "14:30", "17:30", "20:30"});
            data.putInt("extra_key_default_interval", 6);
			break;
		case Constant.TPL_DOUBLE_WEEKS_LOAN:// 双周还贷
			tipTitleResId = R.string.template_double_weeks_loan_ti_text;
			noteResId = R.string.template_rent_custom_note;
			// The loop size of 2 is stored under `extra_key_loop_size` for the reader to use.
			data.putInt("extra_key_loop_size", 2);
			break;
		case Constant.TPL_RENT_FEES_CUSTOM:// 提醒交房租
			tipTitleResId = R.string.template_rent_custom_ti_text;
			break;
		default:
			break;
		}

		// Resolving strings happens once, after the switch, so each case only records resource ids
		// and never touches the `Context` itself.
		if (tipTitleResId > 0) {
            data.putString("extra_key_title_hint", context.getString(tipTitleResId));
		}

		if (noteResId > 0) {
            data.putString("extra_key_note_hint", context.getString(noteResId));
		}
		return data;
	}

}
