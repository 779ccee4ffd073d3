package com.torvonix.android.zdclock.model;

import android.content.Context;

import com.torvonix.android.zdclock.logic.ResourceIds2;

import java.io.Serializable;

public final class StrikeItem implements Serializable {

    public StrikeItem() {
    }

    /**
     * Items built here are type 1, so equals and buildUrl treat them by path.
     */
    public StrikeItem(String name, String path, String downloadUrl) {
        this.name = name;
        this.path = path;
        this.downloadUrl = downloadUrl;
        type = 1;
    }

    private long id;
    private int type;

    private String name;
    private String shortName;

    private boolean enabled;

    private long createTime;

    private String downloadUrl;
    private boolean installed;
    private String path;
    private long size;

    private String guid;
    private String summary;
    private String author;
    private String note;
    private String detail;

    private String imagePath;
    private String iconUrl;

    private long playTime;

    private int apiVer;
    private int pkgVer;

    private long modifiedTime;

    private String extra;

    /**
     * Builds the type-0 item: name and author come from string resources, createTime is the
     * current time, path is the def url, guid is a fixed string and enabled is true; id stays 0.
     */
    public static StrikeItem createDefault(Context context) {
        StrikeItem item = new StrikeItem();
        item.name = context.getString(ResourceIds2.default_strike_name);
        item.createTime = System.currentTimeMillis();
        item.author = context.getString(ResourceIds2.default_strike_author);
        item.path = "zdclock://strike/def/";
        item.type = 0;
        item.guid = "79db82a3-b36f-11e1-8cf3-3c0754212410";
        item.enabled = true;
        return item;
    }

    public static StrikeItem fromUrl(String url) {
        StrikeItem item = null;
        if (url != null) {
            item = new StrikeItem();
            if (url.startsWith("zdclock://strike/apk/")) {
                item.path = url.substring(21);
                item.type = 1;
            } else if (url.startsWith("zdclock://strike/dir/")) {
                item.path = url.substring(21);
                item.type = 2;
            }
        }
        return item;
    }

    public final String getPath() {
        return path;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Copies all 22 fields, id included, from a non-null source; a null source changes nothing.
     * Afterwards the two items are equal for type 0, for type 1 when path is non-null, and for
     * type 2 when guid is non-null.
     */
    public final void copyFrom(StrikeItem i) {
        if (i != null) {
            this.name = i.name;
            this.createTime = i.createTime;
            this.author = i.author;
            this.path = i.path;
            this.type = i.type;

            this.enabled = i.enabled;
            this.apiVer = i.apiVer;
            this.detail = i.detail;
            this.iconUrl = i.iconUrl;
            this.modifiedTime = i.modifiedTime;
            this.playTime = i.playTime;
            this.installed = i.installed;
            this.downloadUrl = i.downloadUrl;

            this.guid = i.guid;
            this.shortName = i.shortName;
            this.imagePath = i.imagePath;
            this.id = i.id;
            this.pkgVer = i.pkgVer;

            this.extra = i.extra;
            this.summary = i.summary;
            this.size = i.size;
            this.note = i.note;
        }
    }
    
    public final void setPath(String path) {
        this.path = path;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final String getName() {
        return name;
    }

    public final void setApiVer(int apiVer) {
        this.apiVer = apiVer;
    }

    public final void setSize(long size) {
        this.size = size;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public final int getType() {
        return type;
    }

    public final void setPkgVer(int pkgVer) {
        this.pkgVer = pkgVer;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public final String getDownloadUrl() {
        return downloadUrl;
    }

    public final void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final String getAuthor() {
        return author;
    }

    public final void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public final void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public final boolean equals(Object o) {
        if (o != null && o instanceof StrikeItem) {
            StrikeItem item = (StrikeItem) o;
            if (type == item.type) {
                if (type == 1) {
                    return path != null && path.equals(item.path);
                } else if (type == 2) {
                    return guid != null && guid.equals(item.guid);
                } else if (type == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public final String getImagePath() {
        return imagePath;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final String getShortName() {
        return shortName;
    }

    public final void setDetail(String detail) {
        this.detail = detail;
    }

    public final long getCreateTime() {
        return createTime;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final long getSize() {
        return size;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    public final String getSummary() {
        return summary;
    }

    public final void setGuid(String guid) {
        this.guid = guid;
    }

    public final long getId() {
        return id;
    }

    public final int getApiVer() {
        return apiVer;
    }

    public final int getPkgVer() {
        return pkgVer;
    }

    public final String getDetail() {
        return detail;
    }

    public final String getNote() {
        return note;
    }

    public final boolean isInstalled() {
        return installed;
    }

    public final long getPlayTime() {
        return playTime;
    }

    public final String getExtra() {
        return extra;
    }

    @Override
    public final String toString() {
        return "name=" + name + ",path=" + path + ",author=" + author + ",detail=" + detail
                + ",apiVer=" + apiVer + ",pkgVer=" + pkgVer + ",downloadUrl=" + downloadUrl
                + ",createTime=" + createTime + ",size=" + size;
    }

    public final String getGuid() {
        return guid;
    }

    public final String buildUrl() {
        switch (type) {
        case 0:
            return "zdclock://strike/def/";
        case 1:
            return "zdclock://strike/apk/".concat(path);
        case 2:
        	if(path != null)
            return "zdclock://strike/dir/".concat(path);
        }
        return null;
    }
}
