/*
 * Serializable memo holding a timestamp, a title and a content string, each set through its own
 * setter.
 */
package com.torvonix.android.zdclock.model;

import java.io.Serializable;

public final class Memo implements Serializable {
    private long timestamp;
    private String title;
    private String content;
    
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setContent(String content) {
        this.content = content;
    }
    
    
}
