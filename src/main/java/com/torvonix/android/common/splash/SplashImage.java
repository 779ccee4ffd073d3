/*
 * One image entry parsed from the splash config JSON, with its expected MD5.
 */
package com.torvonix.android.common.splash;

public final class SplashImage {
    public String suffix;
    public String format;
    public String url;
    public String md5;
}
