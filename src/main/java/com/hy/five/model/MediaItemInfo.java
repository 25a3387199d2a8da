/*
 * Mutable holder for one media store row. Each field is filled through its setter and stays 0 or
 * null until then. id, mimeType, mediaType and dateAdded have setters only, so once set they can
 * be read back only through this class's own code.
 */
package com.hy.five.model;

import android.net.Uri;

/**
 * A photo or video row read from the media store.
 */
public class MediaItemInfo {
    private long id;
    /**
     * The content Uri used to open the item.
     */
    private Uri uri;
    private String name;
    private String mimeType;
    private int mediaType;
    /**
     * Left at 0 until setSize is called, so 0 can mean either an empty file or a value that was
     * never filled.
     */
    private long size;
    /**
     * Also stays 0 until set, which is also the value for photos if setDuration is never called
     * for them.
     */
    private long duration;
    private int width;
    private int height;
    private long dateAdded;
    private long dateModified;

    public void setId(long id) {
        this.id = id;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public long getDateModified() {
        return dateModified;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }
}
