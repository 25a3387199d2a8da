package com.hy.five.model;

/**
 * Adds a thumbnail path to the fields inherited from AACInfo. toString reads localId, path, time,
 * name, fileName and aacType directly, so those fields must stay visible to this subclass.
 */
public class LocalInfo extends AACInfo {
    private String thumbPath;

    public LocalInfo() {
        super();
    }

    /**
     * Passes the first five values to AACInfo unchanged; the no-argument form leaves thumbPath
     * null.
     */
    public LocalInfo(int localId, String path, int time, String name, String fileName, String thumbPath) {
        super(localId, path, time, name, fileName);
        this.thumbPath = thumbPath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    @Override
    public String toString() {
        return "LocalInfo{" +
                "localId=" + localId +
                ",path='" + path + '\'' +
                ", time=" + time +
                ", name='" + name + '\'' +
                ", fileName='" + fileName + '\'' +
                ", aacType=" + aacType +
                "thumbPath='" + thumbPath + '\'' +
                '}';
    }
}
