/*
 * Two-int bean filled by setters or parsing. Both ids are 0 until set, and nothing in this class
 * writes any other value. toString prints both ids for logging.
 */
package com.hy.five.httpModel;

/**
 * Ids the server hands back when a drone is activated; -1 when absent.
 */
public class PlatformFactoryInfo {
    private int platformFactoryId;
    private int platformId;

    public PlatformFactoryInfo() {
    }

    public int getPlatformFactoryId() {
        return platformFactoryId;
    }

    public void setPlatformFactoryId(int platformFactoryId) {
        this.platformFactoryId = platformFactoryId;
    }

    public int getPlatformId() {
        return platformId;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    @Override
    public String toString() {
        return "PlatformFactoryInfo{" +
                "platformFactoryId=" + platformFactoryId +
                ", platformId=" + platformId +
                '}';
    }
}
