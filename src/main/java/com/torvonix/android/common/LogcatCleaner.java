/*
 * After a crash report is accepted, clears the logcat buffer with logcat -c and waits for it to
 * finish, so the reported lines are not collected again.
 */
package com.torvonix.android.common;

import android.util.Log;

import com.torvonix.jvm.common.net.IDataSender;

import java.io.IOException;

final class LogcatCleaner implements IDataSender.OnSuccessListener {
	final ExceptionReporter reporter;
	LogcatCleaner(ExceptionReporter reporter){
		this.reporter = reporter;
	}
	
	@Override
	public final void onSuccess(String[][] params, String response) {
		try {
            Process logcatClearProcess = Runtime.getRuntime().exec("logcat -c");
            try {
            	logcatClearProcess.waitFor();
            } catch (InterruptedException ignored) {
            } finally {
            	logcatClearProcess.destroy();
            }
        } catch (IOException e) {
            Log.w("ExceptionUtils", "", e);
        }
	}
}
