/*
 * Holds one camera step as plain values for the AR callbacks to read. The fields are set only in
 * the constructor and have no setters, so a step never changes after it is made.
 */
package com.hy.five.arBase;

/**
 * One AR camera step: moves forward/back, left/right (negative is left) and up/down, and turns
 * about X, Y and Z in degrees.
 */
public class ARCameraInfo {
    private float moveFB;
    private float moveLR;
    private float moveUD;
    private float rotateX;
    private float rotateY;
    private float rotateZ;

    /**
     * Arguments follow the field order: the three moves, then the three turns.
     */
    public ARCameraInfo(float moveFB, float moveLR, float moveUD, float rotateX, float rotateY, float rotateZ) {
        this.moveFB = moveFB;
        this.moveLR = moveLR;
        this.moveUD = moveUD;
        this.rotateX = rotateX;
        this.rotateY = rotateY;
        this.rotateZ = rotateZ;
    }

    public float getMoveFB() {
        return moveFB;
    }

    public float getMoveLR() {
        return moveLR;
    }

    public float getMoveUD() {
        return moveUD;
    }

    public float getRotateX() {
        return rotateX;
    }

    public float getRotateY() {
        return rotateY;
    }

    public float getRotateZ() {
        return rotateZ;
    }
}
