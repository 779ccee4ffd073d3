/*
 * Serializable holder for an update record made of a url, a version number, a status code and a
 * timestamp; the setters store values as given, and a new record starts with 0 for the numbers and
 * a null url.
 */
package com.torvonix.android.zdclock.model;

import java.io.Serializable;

public final class UpdateRecord implements Serializable {

    private long timestamp;

    private int status;

    private String url;

    private int version;

    public final String getUrl() {
        return url;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
    
    public final int getStatus() {
        return status;
    }

    public final void setVersion(int version) {
        this.version = version;
    }
    
    public final int getVersion() {
        return version;
    }
    
    public final long getTimestamp() {
        return timestamp;
    }
}
