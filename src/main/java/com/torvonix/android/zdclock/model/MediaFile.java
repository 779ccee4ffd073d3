/*
 * Describes a media file by name, id, path, parent, singer, url, size, update time, last-played
 * time and duration. Equality and hashing follow the id alone, while sorting follows the name
 * alone, so two files can share a sort position yet be unequal, or be equal yet sort apart.
 */
package com.torvonix.android.zdclock.model;

import java.io.Serializable;

public final class MediaFile implements Serializable, Comparable<Object> {

    private String name;
    private String id;
    private String path;
    private String parent;
    private String singer;
    private String url;
    private long size;
    private long updateTime;
    private long lastPlayed = 0;
    private long duration;

    public final void setLastPlayed(long lastPlayed) {
        this.lastPlayed = lastPlayed;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getId() {
        return id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final long getSize() {
        return size;
    }

    public final void setSize(long size) {
        this.size = size;
    }

    public final long getUpdateTime() {
        return updateTime;
    }

    public final void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /** The play length in milliseconds, once a player has reported it. */
    public final long getDuration() {
        return duration;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final String getPath() {
        return path;
    }

    public final String getParent() {
        return parent;
    }

    public final void setParent(String parent) {
        this.parent = parent;
    }

    public final void setSinger(String singer) {
        this.singer = singer;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    @Override
    public final int compareTo(Object another) {
        MediaFile r = (MediaFile) another;
        if (name == null) {
            return -1;
        }

        return name.compareTo(r.name);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null || !(obj instanceof MediaFile)) {
            return false;
        }
        if (id != null) {
            return id.equals(((MediaFile) obj).id);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // A null id hashes to 0; equal files share a non-null id and so get the same hash.
        return id != null ? id.hashCode() : 0;
    }
}
