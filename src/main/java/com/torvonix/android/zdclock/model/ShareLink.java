package com.torvonix.android.zdclock.model;

/**
 * Share link data. Only the setters and toString expose the fields.
 */
public final class ShareLink {
    private long timestamp;
    private String linkUrl;
    private long size;
    private String thumbUrl;
    private String title;
    
    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    
    public final void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
    
    public final void setSize(long size) {
        this.size = size;
    }
    
    public final void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
    
    public final void setTitle(String title) {
        this.title = title;
    }
    
    @Override
    public final String toString() {
        return "size=" + size + ",linkUrl=" + linkUrl + ",thumbUrl=" + thumbUrl
                + ",title=" + title;
    }
}
