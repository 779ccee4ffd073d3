/*
 * One splash entry from the config: its display window, priority, and chosen image.
 */
package com.torvonix.android.common.splash;

import java.util.Date;

public final class SplashItem {
    public String name;
    public Date startTime;
    public Date endTime;
    public int priority;
    public SplashImage image;
}
