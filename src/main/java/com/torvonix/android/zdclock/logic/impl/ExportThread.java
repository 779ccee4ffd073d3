/*
 * Worker for one export. It wraps ExportCallback's output in a "zdclock" root element in the temp
 * file, then renames the temp file over the data file. If an IOException happens, it logs the
 * error, reports it through the callback, clears the running flag and returns before the rename,
 * so the temp file is left in place.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.util.Xml;

import com.torvonix.android.zdclock.util.LogUtil;
import com.torvonix.android.zdclock.util.XmlCallback;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import org.xmlpull.v1.XmlSerializer;

final class ExportThread extends Thread {
	
	final BackupManagerImpl backup;
	
	final String tempPath;
    final File tempFile;
	
	ExportThread(BackupManagerImpl backup, String tempPath, File tempFile) {
		this.backup = backup;
		this.tempPath = tempPath;
        this.tempFile = tempFile;
	}

	@Override
	public final void run() {
		XmlCallback callback = new com.torvonix.android.zdclock.logic.impl.ExportCallback(this);
		
		XmlSerializer serializer = Xml.newSerializer();
		try {
			File file = new File(tempPath);
			Writer writer = new FileWriter(file);
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "zdclock");
			// ExportCallback also sends the result message from inside this call, before the end
			// tag and close.
			callback.writeXml(serializer);
			serializer.endTag("", "zdclock");
			serializer.endDocument();
			
			writer.flush();
			writer.close();
		} catch (IOException e) {
			LogUtil.logError(e);
			callback.onError(e);
			BackupManagerImpl.running = false;
			return;
		}
		
		// Cleared before the rename, so running no longer covers replacing the data file.
		BackupManagerImpl.running = false;
		
		try {
			File dataFile = new File(BackupManagerImpl.getDataFilePath());
			// The rename runs only after a successful write; the result of renameTo is ignored.
			tempFile.renameTo(dataFile);
		} catch (Exception e) {
			LogUtil.logError(e);
		}
	}
}
