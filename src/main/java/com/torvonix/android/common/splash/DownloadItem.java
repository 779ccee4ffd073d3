/*
 * Describes one file to fetch: its source URL, local file name and expected MD5.
 */
package com.torvonix.android.common.splash;

public final class DownloadItem {
    public String url;
    public String fileName;
    public String md5;
}
