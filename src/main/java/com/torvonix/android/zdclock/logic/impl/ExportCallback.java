/*
 * Writes the body of a backup into the serializer that ExportThread opened: root attributes
 * (format version, creation time, OS), an item total, then clocks, media settings and user data
 * records, in that order. Every repository it reads belongs to the thread's BackupManagerImpl. It
 * reports progress after each written item and sends the final result itself, so onFinished can
 * arrive before ExportThread closes the file and renames it over the data file.
 */
package com.torvonix.android.zdclock.logic.impl;

import com.torvonix.android.common.DeviceInfo;
import com.torvonix.android.zdclock.logic.xml.ClockXmlWriter;
import com.torvonix.android.zdclock.logic.xml.MediaSettingsXmlWriter;
import com.torvonix.android.zdclock.logic.xml.UserDataXmlWriter;
import com.torvonix.android.zdclock.logic.xml.XmlWriterFactory;
import com.torvonix.android.zdclock.model.AlarmClock;
import com.torvonix.android.zdclock.model.RingtoneSettings;
import com.torvonix.android.zdclock.model.UpdateRecord;
import com.torvonix.android.zdclock.util.XmlCallback;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

final class ExportCallback implements XmlCallback {

	final ExportThread thread;
	
	ExportCallback(ExportThread thread) {
		this.thread = thread;
	}

	@Override
	public final void onError(Exception exception) {
		thread.backup.sendError(exception);
	}

	@Override
	public final void writeXml(XmlSerializer serializer) throws IOException {
		final BackupManagerImpl backup = thread.backup;
		int progressValue = 0;
		// Version 2 is the value ImportThread compares against; files written here skip its
		// version-below-2 cleanup.
		serializer.attribute("", "ver", Integer.toString(2));
		serializer.attribute("", "create_time", Long.toString(System.currentTimeMillis()));
		serializer.attribute("", "os", "Android_" + DeviceInfo.getSdkVersion());
		
		List<RingtoneSettings> list = backup.mediaSettingsRepo.listItems();
		List<AlarmClock> clockList = backup.clockRepo.listOverdueClocks();
		List<UpdateRecord> userDataList = backup.userDataRepo.listAllRecords();
		// The total covers all three lists, e.g. 3 clocks, 2 settings and 5 records give "total" =
		// 10.
		if (clockList != null) {
			backup.importedCount = clockList.size();
		}
		
		if (list != null) {
			backup.importedCount = backup.importedCount + list.size();
		}
		
		if (userDataList != null) {
			backup.importedCount = backup.importedCount + userDataList.size();
		}
		
		serializer.attribute("", "total", backup.importedCount + "");
		
		// Becomes true if any exported clock reports isSnoozed, and is passed on to onFinished.
		boolean hasRecurring = false;
		if (clockList != null) {
			ClockXmlWriter writer = XmlWriterFactory.newClockWriter(serializer, "clock");
			for (AlarmClock clock : clockList) {
				if (clock.isSnoozed()) {
					hasRecurring = true;
				}
				// Attaches the entries from listClocksAfter for this clock's id so the writer
				// serializes them with it.
				clock.setDataEntries(backup.clockRepo.listClocksAfter(clock.getId()));
            	writer.write(clock);
				// progressValue runs on across all three sections, so with 3 clocks the first
				// media setting is reported as 3.
				backup.sendProgress(progressValue, clock);
				progressValue++;
			}
		}
		
		if (list != null) {
			MediaSettingsXmlWriter settingsWriter = XmlWriterFactory.newMediaSettingsWriter(serializer, "media_settings");
			for (RingtoneSettings settings : list) {
				settingsWriter.write(settings);
				backup.sendProgress(progressValue, settings);
				progressValue++;
			}
		}
		
		if (userDataList != null) {
			UserDataXmlWriter userDataWriter = XmlWriterFactory.newUserDataWriter(serializer, "usr_data");
			for (UpdateRecord update : userDataList) {
				userDataWriter.write(update);
				backup.sendProgress(progressValue, update);
				progressValue++;
			}
		}
		
		backup.sendResult(hasRecurring);
	}
}
