package com.torvonix.android.common;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.apache.commons.codec.digest.DigestUtils;

import com.torvonix.jvm.common.utils.HttpUtils;

/**
 * File helpers of the app: paths are plain file system paths; failures give false or null.
 */
public final class FileUtils {
	private static final String TAG = "FileUtils";

	/** Thrown by rename when a file of the new name is already there. */
	public static class FileExistException extends Exception {
		private static final long serialVersionUID = 5017411592338209531L;

		public FileExistException(String path) {
			super(path);
		}
	}

	public static void createDirectory(String path) throws IOException {
		final File dir = new File(path);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot create directory " + path);
		}
	}

	/** A fixed-length file name for any key: the MD5 of the key, in hex. */
	public static String hashKey(String key) {
		return DigestUtils.md5Hex(key);
	}

	public static boolean copyFile(String src, String dst) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dst);
			final byte[] buff = new byte[8192];
			for (int len; (len = in.read(buff)) > 0; ) {
				out.write(buff, 0, len);
			}
			return true;
		} catch (IOException e) {
			Log.w(TAG, "copy " + src + " failed", e);
			return false;
		} finally {
			close(in);
			close(out);
		}
	}

	/** Writes text in UTF-8, appending or replacing; a null text writes nothing. */
	public static void writeString(String path, String text, boolean append) {
		if (text == null) {
			return;
		}
		Writer writer = null;
		try {
			writer = new OutputStreamWriter(new FileOutputStream(path, append), "UTF-8");
			writer.write(text);
		} catch (IOException e) {
			Log.w(TAG, "write " + path + " failed", e);
		} finally {
			close(writer);
		}
	}

	/** The whole file as UTF-8 text, or null when it cannot be read. */
	public static String readString(String path) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			return HttpUtils.readStream(in);
		} catch (IOException e) {
			return null;
		} finally {
			close(in);
		}
	}

	/** Deletes a file or a whole directory tree; true when nothing is left. */
	public static boolean delete(String path) {
		return path != null && delete(new File(path));
	}

	private static boolean delete(File file) {
		final File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete() || !file.exists();
	}

	public static boolean isExist(String path) {
		return path != null && new File(path).exists();
	}

	/** An existing file, or a content://, android.resource:// or file:// Uri that opens. */
	public static boolean isFileExist(String path, Context context) {
		if (path == null) {
			return false;
		}
		final Uri uri = Uri.parse(path);
		if (uri.getScheme() == null) {
			return new File(path).isFile();
		}
		try {
			final InputStream in = context.getContentResolver().openInputStream(uri);
			close(in);
			return in != null;
		} catch (Exception e) {
			return false;
		}
	}

	/** Last segment of a path or url without its extension: ".../08_30.mp3" gives "08_30". */
	public static String getFileName(String pathOrUrl) {
		final String name = getFileNameWithExt(pathOrUrl);
		final int dot = name == null ? -1 : name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	public static String getFileNameWithExt(String url) {
		return url == null ? null : url.substring(url.lastIndexOf('/') + 1);
	}

	/** Gives the file the new name, keeping its folder and extension. */
	public static boolean rename(String path, String newName) throws FileExistException {
		final File file = new File(path);
		final String name = file.getName();
		final int dot = name.lastIndexOf('.');
		final File dest = new File(file.getParentFile(), newName + (dot > 0 ? name.substring(dot) : ""));
		if (dest.exists()) {
			throw new FileExistException(dest.getPath());
		}
		return file.renameTo(dest);
	}

	/**
	 * The file behind a picked Uri: a file:// Uri names it; any other Uri is copied into the
	 * app's cache folder.
	 */
	public static File getFile(Uri uri, Context context) throws IOException {
		if (uri == null) {
			throw new IOException("no uri");
		}
		if ("file".equals(uri.getScheme())) {
			return new File(uri.getPath());
		}
		final InputStream in = context.getContentResolver().openInputStream(uri);
		if (in == null) {
			throw new IOException("cannot open " + uri);
		}
		final File file = new File(context.getCacheDir(), hashKey(uri.toString()));
		final OutputStream out = new FileOutputStream(file);
		try {
			final byte[] buff = new byte[8192];
			for (int len; (len = in.read(buff)) > 0; ) {
				out.write(buff, 0, len);
			}
		} finally {
			close(in);
			close(out);
		}
		return file;
	}

	private static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
