/*
 * After a successful send with a non-null temp file, passes that file name to cacheLine on the
 * shared StatReporter, then calls deleteLastFile on the imported ReportLogger.
 */
package com.torvonix.android.pad.zdclock.util;

import com.torvonix.android.zdclock.util.ReportLogger;
import com.torvonix.jvm.common.net.IDataSender.OnSuccessListener;

final class ReportCallback implements OnSuccessListener {
	@Override
	public final void onSuccess(String[][] records, String tempFile) {
		if (tempFile != null) {
			StatReporter.cacheLine(StatReporter.getInstance(), tempFile);
			ReportLogger.deleteLastFile();
		}
	}
}
