/*
 * Remembers preferences per template. saveUserSettings writes fields of a Clock into a
 * UserFavSettings row keyed by template id, and fillClockByUserFavSettings reads that row back
 * onto a Clock. Both act only on ids in ALLOW_TYPES and map fields the same way for each template,
 * so a change on one side must be mirrored on the other. Time of day is stored as milliseconds
 * since midnight via getHHMM.
 */
package com.torvonix.android.zdclock.util;

import android.content.Context;

import com.torvonix.android.zdclock.dao.DAOFactory;
import com.torvonix.android.zdclock.dao.IUserFavSettingsDAO;
import com.torvonix.android.zdclock.global.Constant;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.UserFavSettings;

import java.util.Calendar;

public class TPLKeepStateUtils {

	private static final int[] ALLOW_TYPES = new int[] { Constant.TPL_BIRTHDAY, Constant.TPL_CREDIT,
			Constant.TPL_GAP_MONTHS, Constant.TPL_GET_UP, Constant.TPL_LOAN, Constant.TPL_MEMORIAL_DAY,
			Constant.TPL_PROPERTY_MANAGEMENT, Constant.TPL_RENT };

	public static Boolean isAllowKeeped(int aTid) {
		for (int i = 0; i < ALLOW_TYPES.length; i++) {
			if (aTid == ALLOW_TYPES[i]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Does nothing when the template is not allowed or no saved row exists. For other templates
	 * the clock's according time keeps its date, seconds and milliseconds, and only hour and
	 * minute are replaced.
	 */
	public static void fillClockByUserFavSettings(Clock from, Context context) {
		int aTid = from.getTid();
		if (isAllowKeeped(aTid)) {
			UserFavSettings uf = getUserSettings(aTid, context);
			if (uf != null) {
				// For TPL_GET_UP, alarmTime holds the delay time and beforeTime holds the max
				// delay count, matching saveUserSettings.
				if (aTid == Constant.TPL_GET_UP) {
					from.setDelayTime(uf.getAlarmTime());
					from.setMaxDelayCount((int) uf.getBeforeTime());
				} else if (aTid == Constant.TPL_GAP_MONTHS) {
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(from.getAccordingTime());
					// Decodes milliseconds since midnight: 30,600,000 gives h = 8, and the
					// remaining 1,800,000 gives m = 30.
					final int h = (int) (uf.getAlarmTime() / 3600000L);
					final int m = (int) ((uf.getAlarmTime() - h * 3600000L) / 60000L);
					cal.set(Calendar.HOUR_OF_DAY, h);
					cal.set(Calendar.MINUTE, m);
					from.setAccordingTime(cal.getTimeInMillis());
				} else {
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(from.getAccordingTime());
					final int h = (int) (uf.getAlarmTime() / 3600000L);
					final int m = (int) ((uf.getAlarmTime() - h * 3600000L) / 60000L);
					cal.set(Calendar.HOUR_OF_DAY, h);
					cal.set(Calendar.MINUTE, m);
					from.setAccordingTime(cal.getTimeInMillis());
					from.setPreTime(uf.getBeforeTime());
				}
			}
		}
	}

	/**
	 * Every branch makes the same findSettingsByTid call.
	 */
	private static UserFavSettings getUserSettings(final int aTid, Context context) {
		IUserFavSettingsDAO dao = DAOFactory.getUserFavSettingsDAO(context);
		if (aTid == Constant.TPL_GET_UP) {
			return dao.findSettingsByTid(aTid);
		} else if (aTid == Constant.TPL_GAP_MONTHS) {
			return dao.findSettingsByTid(aTid);
		} else {
			return dao.findSettingsByTid(aTid);
		}
	}

	public static void saveUserSettings(Clock c, Context context) {
		if (isAllowKeeped(c.getTid())) {
			IUserFavSettingsDAO dao = DAOFactory.getUserFavSettingsDAO(context);
			int aTid = c.getTid();
			if (aTid == Constant.TPL_GET_UP) {
				UserFavSettings ufs = new UserFavSettings();
				ufs.setAlarmTime(c.getDelayTime());
				ufs.setBeforeTime(c.getMaxDelayCount());
				ufs.setTplId(aTid);
				dao.save(ufs);
			} else if (aTid == Constant.TPL_GAP_MONTHS) {
				UserFavSettings ufs = new UserFavSettings();
				ufs.setAlarmTime(getHHMM(c.getAccordingTime()));
				ufs.setTplId(aTid);
				dao.save(ufs);
			} else {
				UserFavSettings ufs = new UserFavSettings();
				ufs.setAlarmTime(getHHMM(c.getAccordingTime()));
				ufs.setBeforeTime(c.getPreTime());
				ufs.setTplId(aTid);
				dao.save(ufs);
			}
		}
	}

	/**
	 * Uses hour and minute in the default time zone and drops seconds: 08:30:45 becomes 8 ×
	 * 3,600,000 + 30 × 60,000 = 30,600,000.
	 */
	private static long getHHMM(long accordingTime) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(accordingTime);
		return cal.get(Calendar.HOUR_OF_DAY) * 3600000L + cal.get(Calendar.MINUTE) * 60000L;
	}
}
