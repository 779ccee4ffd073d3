/*
 * Plain holder for an ad record with an id, a type, a link url, a thumbnail url, a title and a
 * size, each read and written through its own accessor pair.
 */
package com.torvonix.android.zdclock.model;

/**
 * An ad or link cached from the server (row of torvonix_ad), grouped by its type.
 */
public final class TorvoNixAD {
    /**
     * No equals or hashCode is defined, so two records with the same id stay distinct objects in
     * sets and maps.
     */
    private long id;
    private int type;
    private String linkUrl;
    private long size;
    private String thumbUrl;
    private String title;
    
    public final long getId() {
        return id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final String getLinkUrl() {
        return linkUrl;
    }

    public final long getSize() {
        return size;
    }

    public final String getThumbUrl() {
        return thumbUrl;
    }

    public final String getTitle() {
        return title;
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
