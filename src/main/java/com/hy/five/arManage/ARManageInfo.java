/*
 * Plain holder for one picker entry. Tag, music path and dispenser list are fixed at construction,
 * while scalePosition and y are mutable gesture state, both 0 until set.
 */
package com.hy.five.arManage;

import java.util.List;

/**
 * One AR effect: its tag, its music (relative to the app's files folder), the dispensers of its
 * models, and the scale step and Y turn the touch gestures ask for.
 */
public class ARManageInfo {
    private String tag;
    private String musicPath;
    /**
     * Stored as passed, not copied; the factory's "none" entry passes an empty list.
     */
    private List<ARBaseDispenser> arBaseDispenserList;
    private float scalePosition;
    private float y;

    public ARManageInfo(String tag, String musicPath, List<ARBaseDispenser> arBaseDispenserList) {
        this.tag = tag;
        this.musicPath = musicPath;
        this.arBaseDispenserList = arBaseDispenserList;
    }

    public String getTag() {
        return tag;
    }

    public String getMusicPath() {
        return musicPath;
    }

    public List<ARBaseDispenser> getArBaseDispenserList() {
        return arBaseDispenserList;
    }

    public float getScalePosition() {
        return scalePosition;
    }

    public void setScalePosition(float scalePosition) {
        this.scalePosition = scalePosition;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
