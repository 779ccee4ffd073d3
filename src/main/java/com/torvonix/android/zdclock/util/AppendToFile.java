package com.torvonix.android.zdclock.util;

import java.io.FileWriter;
import java.io.IOException;

public final class AppendToFile {

	/** Appends the text to the file, creating it; IO errors are swallowed. */
	public static void appendMethodB(String fileName, String content) {
		try {
			// true appends; the file is created when missing, but not its folders, whose absence
			// ends in the logged IOException.
			FileWriter writer = new FileWriter(fileName, true);
			writer.write(content);
			writer.close();
		} catch (IOException e) {
			Logger.e(e);
		}
	}
}
