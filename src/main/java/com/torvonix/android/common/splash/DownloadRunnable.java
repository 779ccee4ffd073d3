/*
 * Downloads a task's items one at a time on the calling thread, skipping any whose stored hash
 * already matches and whose file exists. run checks the directory, then for each item resolves a
 * path kept inside that directory, fetches it through downloadFile via a temporary file, and
 * records the MD5 of the written bytes in the shared hash preferences keyed by file name.
 * Subclasses receive onItemFinished for each item in order and then onFinished once the loop ends,
 * or onFinished alone if the directory is unusable.
 */
package com.torvonix.android.common.splash;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.torvonix.jvm.common.net.HttpDownLoad;
import com.torvonix.security.HexEncoder;

abstract class DownloadRunnable implements Runnable {
    final SplashDownloadTask task;

    DownloadRunnable(SplashDownloadTask task) {
        this.task = task;
    }

    /**
     * Returns OK only after the whole body is written, renamed over fileToSave and hashed, and md5
     * is filled only then. A null stream or any read or write IOException yields OK_NOT_MODIFIED,
     * while failures to create, write to, open or rename the file yield ERROR_FILE_NOT_WRITABLE.
     */
    private static int downloadFile(String url, File fileToSave, StringBuilder md5) {
        if (!fileToSave.exists()) {
            try {
                fileToSave.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return Downloader.ERROR_FILE_NOT_WRITABLE;
            }
        }

        if (!fileToSave.canWrite()) {
            return Downloader.ERROR_FILE_NOT_WRITABLE;
        }

        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        HttpDownLoad loader = new HttpDownLoad();
        // The .part file sits beside the target, for example spring_splash.part next to
        // spring_splash, so the rename stays within one directory.
        File tempFile = new File(fileToSave.getPath() + ".part");
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The bytes go to a temporary file that replaces fileToSave only after a complete
            // fetch, so a failed fetch leaves the existing file as it was.
            InputStream origin = loader.downloadFile(url);
            if (origin == null) {
                return Downloader.OK_NOT_MODIFIED;
            }
            inputStream = new BufferedInputStream(origin);
            outputStream = new BufferedOutputStream(new DigestOutputStream(new FileOutputStream(tempFile), md));

            byte[] bytes = new byte[8192];
            while (true) {
                int length = inputStream.read(bytes);
                if (length < 0) {
                    break;
                }
                outputStream.write(bytes, 0, length);
            }

            outputStream.flush();
            outputStream.close();
            if (!tempFile.renameTo(fileToSave)) {
                return Downloader.ERROR_FILE_NOT_WRITABLE;
            }
            // The digest covers exactly the bytes written through DigestOutputStream, so the
            // stored hash describes the saved file rather than repeating the md5 from the config.
            md5.replace(0, md5.length(), HexEncoder.encode(md.digest()));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return Downloader.ERROR_FILE_NOT_WRITABLE;
        } catch (IOException e) {
            e.printStackTrace();
            return Downloader.OK_NOT_MODIFIED;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // After a successful rename the .part file no longer exists, so this only removes
            // leftovers from an aborted fetch.
            if (tempFile.exists()) {
                tempFile.delete();
            }
            // Runs on every path, including the early OK_NOT_MODIFIED return inside the try.
            loader.downloadFinish();
        }
        return Downloader.OK;
    }

    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            // The trailing separator stops a sibling such as /data/splash2 from passing a prefix
            // test against /data/splash.
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            // Canonical paths resolve .. segments and links, so a fileName like ../x lands outside
            // dir and is rejected; a canonicalization failure also rejects the file.
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    protected abstract void onFinished(int err);

    protected abstract void onItemFinished(int err, int idx, String path);

    @Override
    public void run() {
        // A missing directory is created first; if that fails, no item is attempted.
        if (!task.directory.exists()
                && !task.directory.mkdirs()) {
            onFinished(Downloader.ERROR_FILE_NOT_WRITABLE);
            return;
        }
        if (!task.directory.isDirectory()
                || !task.directory.canRead()
                || !task.directory.canWrite()) {
            onFinished(Downloader.ERROR_FILE_NOT_WRITABLE);
        } else {
            boolean finished = true;
            for (int i = 0; i < task.items.size(); i++) {
                DownloadItem item = task.items.get(i);
                File fileToSave = new File(task.directory, item.fileName);
                // An escaping name is reported for that item and marks the batch unfinished
                // without any network access.
                if (!isInsideDirectory(task.directory, fileToSave)) {
                    onItemFinished(Downloader.ERROR_FILE_NOT_WRITABLE, i, fileToSave.getPath());
                    finished = false;
                    continue;
                }
                SharedPreferences sp = task.context.getSharedPreferences(SplashManager.HASH_TABLE_NAME, Context.MODE_PRIVATE);
                String md5OnTable = sp.getString(item.fileName, null);
                // Case-insensitive, so hex digests that differ only in letter case still match.
                boolean hashMatch = md5OnTable != null && md5OnTable.equalsIgnoreCase(item.md5);
                boolean fileExists = new File(task.directory, item.fileName).exists();
                // Downloads when the stored hash is missing or differs from item.md5, or when the
                // file is gone; otherwise the item reports OK_FILE_EXISTS.
                if (!hashMatch || !fileExists) {
                    StringBuilder md5 = new StringBuilder();
                    int err = downloadFile(item.url, fileToSave, md5);
                    if (err == Downloader.OK) {
                        // The hash is recorded only on OK, so a failed fetch keeps the previous
                        // entry and the item is downloaded again on a later run.
                        SharedPreferences prefs = task.context.getSharedPreferences(SplashManager.HASH_TABLE_NAME, Context.MODE_PRIVATE);
                        prefs.edit()
                                .putString(item.fileName, md5.toString())
                                .commit();
                    }

                    onItemFinished(err, i, fileToSave.getPath());
                    // OK_NOT_MODIFIED counts as a failure here: a single such item turns the final
                    // result into ERROR_FILE_NOT_FOUND.
                    finished &= (err == Downloader.OK
                            || err == Downloader.OK_FILE_EXISTS);
                } else {
                    onItemFinished(Downloader.OK_FILE_EXISTS, i, fileToSave.getPath());
                }
            }
            onFinished(finished ? Downloader.OK : Downloader.ERROR_FILE_NOT_FOUND);
        }
    }
}
