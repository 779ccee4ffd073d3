/*
 * Callback receiving each file's parent directory and name after extraction.
 */
package com.torvonix.android.common;

public interface ExtractCallback {
	void onFileExtracted(String targetDir, String filename);
}
