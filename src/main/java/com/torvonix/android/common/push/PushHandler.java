package com.torvonix.android.common.push;

import java.io.Serializable;

/**
 * Serializable because handlers travel inside PushInfo as an intent extra.
 */
public interface PushHandler extends Serializable {

    /**
     * Get the type of push processor
     * @return The type of push processor
     */
    int getStyle();

    /**
     * {@linkplain PushHandler} The implementation class according to response handled
     */
    void handle();
}
