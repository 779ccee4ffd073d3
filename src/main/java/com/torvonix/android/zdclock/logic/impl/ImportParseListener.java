/*
 * Receives each item ClockXmlHandler parses during an import and stores it. Clocks are adjusted by
 * template and scheduled through the clock repository, media settings go to containsItem, and user
 * data records are saved. A progress message follows each stored item. Snoozed clocks set
 * hasRecurring on the owning ImportThread, which reports it when parsing ends.
 */
package com.torvonix.android.zdclock.logic.impl;

import com.torvonix.android.zdclock.logic.xml.ClockParseListener;
import com.torvonix.android.zdclock.logic.impl.exception.AlarmNotFoundException;
import com.torvonix.android.zdclock.logic.impl.exception.DefaultCodeException;
import com.torvonix.android.zdclock.logic.impl.exception.PermissionException;
import com.torvonix.android.zdclock.logic.impl.exception.TimeOutOfRangeException;
import com.torvonix.android.zdclock.model.AlarmClock;
import com.torvonix.android.zdclock.model.RingtoneSettings;
import com.torvonix.android.zdclock.model.UpdateRecord;

import java.util.ArrayList;
import java.util.List;

final class ImportParseListener implements ClockParseListener {

	final ImportThread importThread;
	
	ImportParseListener(ImportThread thread) {
		importThread = thread;
	}
	
	@Override
	public final void onClock(int total, int index, AlarmClock clock) {
		// The parser's total is copied on every clock so progress messages show it as the count.
		importThread.owner.importedCount = total;
		if (clock.isSnoozed()) {
			importThread.hasRecurring = true;
		}
		
		try {
			handleClock(importThread.owner, clock);
			importThread.owner.sendProgress(index, clock);
		} catch (Exception e) {
			// Permission and time-range failures skip the clock silently, with no progress sent;
			// any other failure goes to the listener, and parsing still continues.
			if (!(e instanceof PermissionException) && !(e instanceof TimeOutOfRangeException)) {
				importThread.owner.sendError(e);
			}
		}
	}
	
	private static void handleClock(final BackupManagerImpl backup, final AlarmClock clock) {
		// Template 18 is rewritten to 21; a template-19 clock with no times gets the times 0 to 11
		// (twelve values) and repeat type 0 before scheduling.
		if (clock.getTemplateId() == 18) {
			clock.setTemplateId(21);
		} else if (clock.getTemplateId() == 19) {
			final List currentTimes = clock.getTimes();
			if (currentTimes == null || currentTimes.isEmpty()) {
				final List<Long> times = new ArrayList<Long>();
				
				for (int i = 0; i < 12; i++) {
					times.add(Long.valueOf(i));
				}
				
				clock.setTimes(times);
				clock.setRepeatType(0);
			}
		}
		backup.clockRepo.scheduleClock(clock);
	}

	@Override
	public final void onMediaSettings(int index, RingtoneSettings settings) {
		// The result of containsItem is not used; progress is sent either way.
		importThread.owner.mediaSettingsRepo.containsItem(settings);
		importThread.owner.sendProgress(index, settings);
	}

	@Override
	public final void onUserData(int index, UpdateRecord update) {
		// Records that raise these two exceptions are skipped but still counted in progress.
		try {
			importThread.owner.userDataRepo.saveRecord(update);
		} catch (AlarmNotFoundException e) {
		} catch (DefaultCodeException e) {
		}
		importThread.owner.sendProgress(index, update);
	}
}
