/*
 * Serializable holder for one local AAC track, filled either through the five-field constructor or
 * through the empty constructor plus setters.
 */
package com.hy.five.model;

import java.io.Serializable;

/**
 * A local AAC music track: its id, file path, length in seconds, display name, file name and type.
 */
public class AACInfo implements Serializable {
    protected int localId;
    protected String path;
    /**
     * Track length in seconds.
     */
    protected int time;
    protected String name;
    protected String fileName;
    protected int aacType;

    /**
     * Leaves every field at its default: the id, time and type are 0 and the strings are null
     * until set.
     */
    public AACInfo() {
    }

    /**
     * aacType is not taken here and stays 0 until setAacType is called.
     */
    public AACInfo(int localId, String path, int time, String name, String fileName) {
        this.localId = localId;
        this.path = path;
        this.time = time;
        this.name = name;
        this.fileName = fileName;
    }

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getAacType() {
        return aacType;
    }

    public void setAacType(int aacType) {
        this.aacType = aacType;
    }
}
