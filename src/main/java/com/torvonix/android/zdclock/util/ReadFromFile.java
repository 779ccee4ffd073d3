package com.torvonix.android.zdclock.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public final class ReadFromFile {

	/** Puts line i of the file into out[i], for the first out.length lines. */
	public static void readFileByLines(String fileName, String[] out) {
		try {
			BufferedReader reader = new BufferedReader(new FileReader(fileName));
			String line;
			// Stops at end of file, so slots past the last line keep their old values; a missing
			// file leaves out untouched.
			for (int i = 0; i < out.length && (line = reader.readLine()) != null; i++) {
				out[i] = line;
			}
			reader.close();
		} catch (IOException e) {
			Logger.e(e);
		}
	}
}
