/*
 * Dismisses a dialog if it is not null and discards any exception that dismiss throws.
 */
package com.torvonix.android.pad.zdclock.util;

import android.app.Dialog;

public class DialogUtils {
	public static void safeDismiss(Dialog dialog) {
		if(dialog != null)
			try{
				dialog.dismiss();
			} catch (Exception e) {
				
			}
	}
}
