/*
 * After a failed send, passes a non-null line back to cacheLine on the shared StatReporter; a null
 * line is dropped.
 */
package com.torvonix.android.pad.zdclock.util;

import com.torvonix.jvm.common.net.IDataSender.OnFailListener;

final class ReportLineCallback implements OnFailListener {
	@Override
	public final void onFail(String[][] data, String line) {
		if (line != null) {
			StatReporter.cacheLine(StatReporter.getInstance(), line);
		}
	}
}
