package com.torvonix.android.common.push;

/**
 * Abstract interface push service
 */
public interface PushController {

    /**
     * Push resources to recycle (eg, timer)
     */
    void cancel();

    /**
     * Push tasks to timely manner
     * @param pushInfo push information object
     */
    void schedule(PushInfo pushInfo);

    /**
     * Immediately push resources
     * @param pushInfo push information object
     */
    void pushNow(PushInfo pushInfo);
}
