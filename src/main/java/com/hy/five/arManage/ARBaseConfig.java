/*
 * Holds one model's file path and placement values, set only in the constructor and read back
 * through getters. The factory builds one per model file, and a dispenser reads the path from it.
 */
package com.hy.five.arManage;

import com.badlogic.gdx.math.Vector3;

/**
 * Where a model file is and how its instances are placed: scale, sole point, turn about Y and
 * animation length in seconds (0 plays the whole animation).
 */
public class ARBaseConfig {
    private String g3dbPath;
    private float scale;
    /**
     * Kept by reference, not copied, so later changes to the vector passed in show through
     * getSoleTrnVector3.
     */
    private Vector3 soleTrnVector3;
    private float rotateYScope;
    private float duration;

    public ARBaseConfig(String g3dbPath, float scale, Vector3 soleTrnVector3, float rotateYScope, float duration) {
        this.g3dbPath = g3dbPath;
        this.scale = scale;
        this.soleTrnVector3 = soleTrnVector3;
        this.rotateYScope = rotateYScope;
        this.duration = duration;
    }

    public String getG3dbPath() {
        return g3dbPath;
    }

    public float getScale() {
        return scale;
    }

    public Vector3 getSoleTrnVector3() {
        return soleTrnVector3;
    }

    public float getRotateYScope() {
        return rotateYScope;
    }

    public float getDuration() {
        return duration;
    }
}
