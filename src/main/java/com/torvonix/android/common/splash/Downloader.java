/*
 * Fetches one resource with an HTTP GET whose query comes from the subclass's buildParams, and
 * streams the response body into targetFile. execute is the only public entry point; it returns
 * one of the status codes declared here, which DownloadRunnable and the splash listeners also use.
 */
package com.torvonix.android.common.splash;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import org.apache.http.HttpEntity;

import com.torvonix.jvm.common.utils.HttpUtils;

public abstract class Downloader {
    /**
     * In batch downloads OK and OK_FILE_EXISTS count as success, while OK_NOT_MODIFIED marks a
     * fetch that produced no new file.
     */
    public static final int OK = 0;
    public static final int ERROR_FILE_NOT_FOUND = 1;
    public static final int ERROR_FILE_NOT_WRITABLE = 2;
    public static final int OK_NOT_MODIFIED = 3;
    public static final int OK_FILE_EXISTS = 4;

    private String url;
    private File targetFile;

    public abstract Map<String, String> buildParams(Context context);

    /**
     * Starts at ERROR_FILE_NOT_FOUND, so a null entity or content that cannot be opened returns
     * that code; once a stream opens, the result is whatever writeToFile reports.
     */
    private int download(Context context) {
        int err = ERROR_FILE_NOT_FOUND;

        Map<String, String> params = buildParams(context);
        HttpEntity httpEntity = HttpUtils.get(url, params);
        if (httpEntity != null) {
            InputStream inputStream = null;
            try {
                inputStream = httpEntity.getContent();
                // OK is set once the stream opens, and is replaced by the result of writeToFile.
                err = OK;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (inputStream != null) {
                err = writeToFile(targetFile, inputStream);
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return err;
    }

    /**
     * Copies in 4096-byte chunks into a FileOutputStream opened without append, which replaces any
     * earlier contents; every failure maps to ERROR_FILE_NOT_FOUND, and the caller closes in.
     */
    private static int writeToFile(File file, InputStream in) {
        OutputStream out = null;
        try {
            BufferedInputStream inputStream = new BufferedInputStream(in);
            out = new BufferedOutputStream(new FileOutputStream(file));
            byte[] bytes = new byte[4096];
            while (true) {
                int bytesRead = inputStream.read(bytes);
                if (bytesRead < 0) {
                    break;
                }
                out.write(bytes, 0, bytesRead);
            }
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return ERROR_FILE_NOT_FOUND;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return ERROR_FILE_NOT_FOUND;
        } catch (IOException e) {
            e.printStackTrace();
            return ERROR_FILE_NOT_FOUND;
        } finally {
            // out stays null when the FileOutputStream cannot be opened, so there is nothing to
            // close then.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return OK;
    }

    public final File getTargetFile() {
        return targetFile;
    }

    public final int execute(Context context) {
        return download(context);
    }
}
