package com.torvonix.android.pad.zdclock.ui.weburi;

/**
 * Receives the result of a zdclock:// URI handler (UriHandlerProxyActivity hands it back to the
 * caller).
 */
public interface ProxyCallback {
    /**
     * Each handler calls this once when execute returns true, and never when it returns false.
     */
    void onUriResult(JsCallbackData data);
}
