/*
 * Describes one MV effect: the filter index, its buoy pictures, a float array of extra filter
 * parameters and a strength level. The level starts at MIDDLE and moves one step at a time through
 * addLevel and oddLevel, which return false instead of going past either end. The getters return
 * the stored list and array themselves.
 */
package org.libsdl.app;

import com.hy.five.model.MVBuoyInfo;

import java.util.List;

/**
 * One MV effect: which effect filter (a MVFilterProxy FRINGE_* index), its pictures (buoys), its
 * extra parameters and the strength level the user steps with swipes.
 */
public class MVFringeTextureInfo {

    /**
     * Strength steps; scale multiplies the effect's strength.
     */
    public enum FringeLevel {
        /**
         * Example: an effect strength of 0.8 at HIGH becomes 0.8 x 1.5 = 1.2; at LOW it is 0.4.
         */
        LOW(0.5f), MIDDLE(1.0f), HIGH(1.5f);

        private final float scale;

        FringeLevel(float scale) {
            this.scale = scale;
        }

        public float getScale() {
            return scale;
        }
    }

    private int fringeIndex;
    private List<MVBuoyInfo> mvBuoyInfos;
    /**
     * Starts empty rather than null, so callers can read its length before any parameters are set.
     */
    private float[] filterOtherParam = new float[0];
    /**
     * Starting in the middle leaves one step available in each direction.
     */
    private FringeLevel fringeLevel = FringeLevel.MIDDLE;

    public int getFringeIndex() {
        return fringeIndex;
    }

    public void setFringeIndex(int fringeIndex) {
        this.fringeIndex = fringeIndex;
    }

    public List<MVBuoyInfo> getMvBuoyInfos() {
        return mvBuoyInfos;
    }

    public void setMvBuoyInfos(List<MVBuoyInfo> mvBuoyInfos) {
        this.mvBuoyInfos = mvBuoyInfos;
    }

    public float[] getFilterOtherParam() {
        return filterOtherParam;
    }

    public void setFilterOtherParam(float[] filterOtherParam) {
        this.filterOtherParam = filterOtherParam;
    }

    public FringeLevel getFringeLevel() {
        return fringeLevel;
    }

    /**
     * One step up; false when already at the top.
     */
    public boolean addLevel() {
        // Example: at HIGH the ordinal 2 equals 3 - 1, so nothing changes and false is returned.
        if (fringeLevel.ordinal() == FringeLevel.values().length - 1) {
            return false;
        }
        // Stepping follows declaration order LOW, MIDDLE, HIGH; reordering the constants reorders
        // the steps.
        fringeLevel = FringeLevel.values()[fringeLevel.ordinal() + 1];
        return true;
    }

    /**
     * One step down; false when already at the bottom.
     */
    public boolean oddLevel() {
        // Example: at LOW the ordinal is 0, so the level stays and false is returned.
        if (fringeLevel.ordinal() == 0) {
            return false;
        }
        fringeLevel = FringeLevel.values()[fringeLevel.ordinal() - 1];
        return true;
    }
}
