/*
 * Appends report lines to a temp file under a fixed external-storage directory, but only while a
 * marker file exists there. appendLine checks the marker, makes sure the directory exists, then
 * opens the file in append mode, writes one line and closes it; an IOException is swallowed and
 * the line is dropped.
 */
package com.torvonix.android.pad.zdclock.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import com.torvonix.android.common.utils.SDCardUtils;

final class ReportLogger {
	private String logDir;
	private String tempFileName;
	private String markerFileName;

	final StatReporter owner;

	public ReportLogger(StatReporter owner) {
		super();
		this.owner = owner;
		this.logDir = "/sdcard/.zdclock/";
		this.tempFileName = "report.tmp";
		this.markerFileName = "__report_log__";
	}

	/**
	 * Turns any exception from SDCardUtils into false, so appendLine skips the write instead of
	 * throwing.
	 */
	private boolean ensureDirectory() {
		boolean ok = true;
		try {
			SDCardUtils.makeSureDirExist(this.logDir);
		} catch (Exception e) {
			ok = false;
		}
		return ok;

	}

	public final void appendLine(String line) {
		// 只有存在标记文件时才记录
		if (!new File(this.logDir + this.markerFileName).exists()) {
			return;
		}
		if (!ensureDirectory()) {
			return;
		}
		BufferedWriter bufferedWriter;
		final String filePath = this.logDir + this.tempFileName;
		final File file = new File(filePath);
		try {
			// The true argument appends, so earlier lines stay; the writer is opened and closed
			// for each line.
			bufferedWriter = new BufferedWriter(new FileWriter(file, true));
			bufferedWriter.write(line);
			bufferedWriter.newLine();
			bufferedWriter.flush();
			bufferedWriter.close();
		} catch (IOException ie) {
		}
	}
}
