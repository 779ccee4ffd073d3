package com.torvonix.android.pad.zdclock.util;

import com.torvonix.stat.report.callback.LineCallback;

final class ReportLineCallback implements LineCallback {
	@Override
	public final void onLine(String line) {
		// Null lines are dropped and not forwarded.
		if (line != null) {
			StatReporter.access$1100(StatReporter.access$1200(), line);
		}
	}
}
