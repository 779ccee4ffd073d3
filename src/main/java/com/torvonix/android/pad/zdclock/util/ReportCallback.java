package com.torvonix.android.pad.zdclock.util;

import com.torvonix.android.zdclock.util.ReportFiles;
import com.torvonix.stat.report.callback.RecordsCallback;

final class ReportCallback implements RecordsCallback {
	@Override
	public final void onRecords(String[][] records, String tempFile) {
		if (tempFile != null) {
			StatReporter.access$1100(StatReporter.access$1200(), tempFile);
			ReportFiles.deleteLastFile();
		}
	}
}
