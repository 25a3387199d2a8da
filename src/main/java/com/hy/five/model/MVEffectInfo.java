/*
 * Serializable speed effect for one storyboard part; it rides inside MVVideoInfo's parcel as a
 * serialized list entry.
 */
package com.hy.five.model;

import java.io.Serializable;

/**
 * One storyboard part's speed effect: state 0 normal, 2, 4 or 8 faster, 256 slow; name is the
 * label shown for it.
 */
public class MVEffectInfo implements Serializable {
    private int state;
    private String name;

    /**
     * Leaves name null, so a caller showing the label must check it.
     */
    public MVEffectInfo(int state) {
        this.state = state;
    }

    public MVEffectInfo(int state, String name) {
        this.state = state;
        this.name = name;
    }

    public int getState() {
        return state;
    }

    public String getName() {
        return name;
    }
}
