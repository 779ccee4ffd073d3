/*
 * Extracts every entry of a zip archive under a target directory, rejecting any entry whose
 * canonical path falls outside it and reporting each written file to an optional callback.
 */
package com.torvonix.android.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipExtractor {

	/**
	 * Creates the target directory if needed; an entry that escapes it aborts with IOException,
	 * and entries written before it stay on disk. Returns true whenever it finishes.
	 */
	public static boolean unzip(String zipFile, String targetDir, ExtractCallback callback)
			throws IOException {

		File outputDir = new File(targetDir);
		if (!outputDir.exists()) {
			outputDir.mkdirs();
		}

		File baseDir = new File(targetDir + File.separator);

		ZipFile zip = new ZipFile(zipFile);

		Enumeration zipEntry = zip.entries();

		while (zipEntry.hasMoreElements()) {
			ZipEntry fileEntry = (ZipEntry) zipEntry.nextElement();

			String outFileName = targetDir + File.separator + fileEntry.getName();

			File f = new File(outFileName);
			if (!isInside(baseDir, f)) {
				throw new IOException("Zip entry outside of target directory: " + fileEntry.getName());
			}

			InputStream fin = zip.getInputStream(fileEntry);
			if (!fileEntry.isDirectory()) {
				f.getParentFile().mkdirs();
				f.createNewFile();
				OutputStream os = new FileOutputStream(f);

				// Copies through a one-megabyte buffer until read returns a non-positive count.
				byte[] buff = new byte[1024 * 1024];
				int len = -1;
				while ((len = fin.read(buff)) > 0) {
					os.write(buff, 0, len);
				}

				fin.close();
				os.close();

				if (callback != null) {
					callback.onFileExtracted(f.getParent(), f.getName());
				}

			} else {
				if (!f.exists()) {
					FileUtils.createDirectory(outFileName);
				}
			}
		}

		return true;
	}

	/**
	 * Appending the separator stops a sibling such as /data/out2 from matching base /data/out by
	 * prefix alone.
	 */
	private static boolean isInside(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}

}
