package com.torvonix.android.common.push;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Sent to PushService as a serializable intent extra, so every field and handler must be
 * serializable.
 */
public final class PushInfo implements Serializable {

    private Map params;
    private List handlers;

    /**
     * 1 means message bar, 16 means popup, and 17 means both.
     */
    private int type;

    /**
     * Gets the request parameter collection
     * @return Request parameter collection
     */
    @SuppressWarnings("rawtypes")
    public final Map getParams() {
        return params;
    }

    /**
     * Push processor collection
     * @return The push processor collection
     */
    @SuppressWarnings("rawtypes")
    public final List getHandlers() {
        return handlers;
    }

    /**
     * The type of push
     * @return The type of push
     */
    public final int getType() {
        return type;
    }
}
