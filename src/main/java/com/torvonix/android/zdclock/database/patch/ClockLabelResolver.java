/*
 * Picks a display label for a clock from its note, a linked schedule record or its type's default
 * label.
 */
package com.torvonix.android.zdclock.database.patch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.database.DaoFactory;
import com.torvonix.android.zdclock.database.ScheduleDao;
import com.torvonix.android.zdclock.logic.ResourceIds2;
import com.torvonix.android.zdclock.model.AlarmClock;
import com.torvonix.android.zdclock.model.AlarmDetail;
import com.torvonix.android.zdclock.model.ClockEntry;
import com.torvonix.android.zdclock.model.RepeatRule;
import com.torvonix.android.zdclock.util.PhoneStateUtil;

public final class ClockLabelResolver {

	/**
	 * The lookup id comes from buildDataString() for an AlarmDetail and from the clock id
	 * otherwise. Types 0, 7 and 8 use the note. Types 1, 5 and 6 read schedule kinds 1, 3 and 4
	 * and format them into the express, bus or train string, and only the express case requires
	 * non-empty content. A label that is still empty falls back to the type's label, and null is
	 * returned if that lookup finds nothing.
	 */
	public static String resolveLabel(Context ctx, SQLiteDatabase db, AlarmClock clock, int type) {
		ScheduleDao sDao = DaoFactory.createScheduleDao(ctx);

		long id;
		if(clock instanceof AlarmDetail){
			id = (((AlarmDetail) clock).buildDataString());
		} else {
			id = clock.getId();
		}

		String label = null;
		switch (type) {
		case 0:
		case 7:
		case 8:
			if (PhoneStateUtil.isNotEmpty(clock.getNote())) {
				label = clock.getNote();
			}
			break;
		case 1:
			ClockEntry entry = sDao.findSchedule(db, id, 1);
			if (entry != null) {
				if (PhoneStateUtil.isNotEmpty(entry.getContent())) {
					label = ctx.getString(ResourceIds2.EXPRESS_LABEL, entry.getContent());
				}
			}
			break;
		case 5:
			entry = sDao.findSchedule(db, id, 3);
			if (entry != null) {
				label = ctx.getString(ResourceIds2.BUS_LABEL, entry.getContent());
			}
			break;
		case 6:
			entry = sDao.findSchedule(db, id, 4);
			if (entry != null) {
				label = ctx.getString(ResourceIds2.TRAIN_LABEL, entry.getContent());
			}
			break;
		default:
			break;
		}
		if (!PhoneStateUtil.isNotEmpty(label)) {
			RepeatRule clockType = DaoFactory.createTypeLookup(ctx).getByType(type);
			if (clockType != null) {
				label = clockType.getLabel();
			}
		}

		return label;
	}
}
