/*
 * Chooses a tab index from the "SelectedFilePath" extra. Paths containing "zdclock/record" in any
 * case give 2, and system ring files give 0. Otherwise it gives 1 when an SD card exists and 0
 * when none does.
 */
package com.torvonix.android.pad.zdclock.ui.ringtone;

import android.content.Intent;

import com.torvonix.android.common.utils.SDCardUtils;
import com.torvonix.android.pad.zdclock.util.Utils;

public class TabIndex {

	public static int get(Intent intent) {
		int to = -1;
		String filePath = intent.getStringExtra("SelectedFilePath");
		if (filePath != null) {
			if (filePath.toLowerCase().indexOf("zdclock/record".toLowerCase()) > -1) {
				// 录音目录
				to = 2;
			} else if (Utils.isSysRingFile(filePath)) {
				to = 0;
			}
		}

		if (to == -1) {
			if (SDCardUtils.exist()) {
				to = 1;
			} else {
				to = 0;
			}
		}
		return to;
	}
}
