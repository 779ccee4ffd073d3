/*
 * Builds the Intents that open a template editor or the alarm screen. createIntentForId loads the
 * RepeatRule for an id from the ControllerFactory provider and passes it to createIntent, which
 * maps the rule's getDayOfWeek value to an editor Activity class and attaches the provider's
 * extras for the rule's id. Both return null when the rule is missing or its value has no mapped
 * Activity. startAlarmActivity launches AlarmActivity in a new task with the clock list and a mute
 * flag.
 */
package com.torvonix.android.pad.zdclock.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torvonix.android.pad.zdclock.controller.ClockDataProvider;
import com.torvonix.android.pad.zdclock.controller.impl.ControllerFactory;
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
import com.torvonix.android.zdclock.model.RepeatRule;

import java.util.ArrayList;

public final class ClockIntents {

	public static Intent createIntentForId(Context context, int clockId) {
		Intent intent = null;
		// The rule and, later, its extras both come from whatever provider ControllerFactory
		// returns for this context.
		final ClockDataProvider provider = ControllerFactory.getController(context);
		final RepeatRule repeatRule = provider.getClock(clockId);
		if (repeatRule != null) {
			intent = createIntent(context, repeatRule);
		}
		return intent;
	}

	public static Intent createIntent(Context context, RepeatRule repeatRule) {
		Intent intent = null;
		if (repeatRule != null) {
			Class clazz = null;

			// Values 10 and 12 both open GapMonthActivity; 22, values below 1 and values above 23
			// hit the default and give no Intent.
			switch (repeatRule.getDayOfWeek()) {
			case 1:
				clazz = EveryYearActivity.class;
				break;
			case 2:
				clazz = ExplicitDateActivity.class;
				break;
			case 3:
				clazz = EveryMonthActivity.class;
				break;
			case 4:
				clazz = NTimesDailyActivity.class;
				break;
			case 5:
				clazz = ByMonthActivity.class;
				break;
			case 6:
				clazz = ByYearActivity.class;
				break;
			case 7:
				clazz = GapWeekActivity.class;
				break;
			case 8:
				clazz = GapNWeekActivity.class;
				break;
			case 9:
				clazz = GapHourActivity.class;
				break;
			case 10:
				clazz = GapMonthActivity.class;
				break;
			case 11:
				clazz = GapDayActivity.class;
				break;
			case 12:
				clazz = GapMonthActivity.class;
				break;
			case 13:
				clazz = BackCountSecondActivity.class;
				break;
			case 14:
				clazz = BackCountMinuteActivity.class;
				break;
			case 15:
				clazz = OnceDateActivity.class;
				break;
			case 16:
				clazz = OnceTimeActivity.class;
				break;
			case 17:
				clazz = SomeWeekOfMonthActivity.class;
				break;
			case 18:
				clazz = CustomActivity.class;
				break;
			case 19:
				clazz = GetupActivity.class;
				break;
			case 20:
				clazz = PhoneCallActivity.class;
				break;
			case 21:
				clazz = ShiftsActivity.class;
				break;
			case 23:
				clazz = FastActivity.class;
				break;
			default:
				clazz = null;
				break;
			}

			if (clazz != null) {
				final ClockDataProvider provider = ControllerFactory.getController(context);
				// Extras are keyed by getId, the value getExtras switches on as a template id.
				final Bundle data = provider.getExtras(repeatRule.getId());
				
				intent = new Intent();
				// The Intent gets no flags here, so a caller starting it from a non-Activity
				// context must add FLAG_ACTIVITY_NEW_TASK itself.
				intent.putExtras(data);
				intent.setClass(context, clazz);
			}
		}
		return intent;
	}

	public static void startAlarmActivity(final Context context,
			final ArrayList clocks) {
		final Intent intent = new Intent(context, AlarmActivity.class);
		// setFlags replaces rather than adds, so after the next line only FLAG_ACTIVITY_NEW_TASK
		// is in effect, which a non-Activity context needs to start an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				+ Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// The list goes in as a Serializable extra under this key, so its elements must be
		// serializable for the Intent to be delivered.
		intent.putExtra("com.torvonix.android.zdclock.ClockList", clocks);
		intent.putExtra("isMute", false);

		context.startActivity(intent);
	}
}
