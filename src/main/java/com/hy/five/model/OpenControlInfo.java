/*
 * Holds directional offsets for a left and a right stick and turns them into four channel values.
 * The right stick's left and right values feed getRoll, and its top and bottom values feed
 * getPitch. The left stick's left and right values feed getYaw, and its top and bottom values feed
 * getAccelerate. Each getter reads only its own pair, so the pairs never affect each other.
 * Setters store any int unchecked, so values outside 0..100 push a channel past the 0..900 span
 * that the add methods keep.
 */
package com.hy.five.model;

/**
 * Eight stick offsets. The add methods step them by 10 within 0..100, and each getter maps an
 * opposite pair onto a channel centred at 450.
 */
public class OpenControlInfo {

    private int leftLeft;
    private int leftTop;
    private int leftRight;
    private int leftBottom;

    private int rightLeft;
    private int rightTop;
    private int rightRight;
    private int rightBottom;

    public int getLeftLeft() {
        return leftLeft;
    }

    public void setLeftLeft(int leftLeft) {
        this.leftLeft = leftLeft;
    }

    /**
     * Cycles through 0, 10, ..., 100 and back to 0, because 100 becomes 110 and is then reset. A
     * set value off the 10 grid, such as 95, goes to 105 and also resets.
     */
    public void addLeftLeft() {
        leftLeft += 10;
        if (leftLeft > 100) {
            leftLeft = 0;
        }
    }

    public void addLeftTop() {
        leftTop += 10;
        if (leftTop > 100) {
            leftTop = 0;
        }
    }

    public void addLeftRight() {
        leftRight += 10;
        if (leftRight > 100) {
            leftRight = 0;
        }
    }

    public void addLeftBottom() {
        leftBottom += 10;
        if (leftBottom > 100) {
            leftBottom = 0;
        }
    }

    public int getLeftTop() {
        return leftTop;
    }

    public void setLeftTop(int leftTop) {
        this.leftTop = leftTop;
    }

    public int getLeftRight() {
        return leftRight;
    }

    public void setLeftRight(int leftRight) {
        this.leftRight = leftRight;
    }

    public int getLeftBottom() {
        return leftBottom;
    }

    public void setLeftBottom(int leftBottom) {
        this.leftBottom = leftBottom;
    }

    public int getRightLeft() {
        return rightLeft;
    }

    public void setRightLeft(int rightLeft) {
        this.rightLeft = rightLeft;
    }

    public int getRightTop() {
        return rightTop;
    }

    public void setRightTop(int rightTop) {
        this.rightTop = rightTop;
    }

    public int getRightRight() {
        return rightRight;
    }

    public void setRightRight(int rightRight) {
        this.rightRight = rightRight;
    }

    public int getRightBottom() {
        return rightBottom;
    }

    public void setRightBottom(int rightBottom) {
        this.rightBottom = rightBottom;
    }

    public void addRightLeft() {
        rightLeft += 10;
        if (rightLeft > 100) {
            rightLeft = 0;
        }
    }

    public void addRightTop() {
        rightTop += 10;
        if (rightTop > 100) {
            rightTop = 0;
        }
    }

    public void addRightRight() {
        rightRight += 10;
        if (rightRight > 100) {
            rightRight = 0;
        }
    }

    public void addRightBottom() {
        rightBottom += 10;
        if (rightBottom > 100) {
            rightBottom = 0;
        }
    }

    /**
     * A nonzero rightLeft wins and rightRight is ignored. rightRight 50 gives 675, rightRight 100
     * gives 900, and rightLeft 100 gives 0.
     */
    public int getRoll() {
        int roll;
        if (rightLeft == 0) {
            // The 1f makes the division floating point; with int division any value below 100
            // would give 0 and leave the channel at 450.
            roll = 450 + (int) ((rightRight * 1f / 100) * 450);
        } else {
            roll = 450 - (int) ((rightLeft * 1f / 100) * 450);
        }
        return roll;
    }

    /**
     * Same mapping for the pair: rightBottom 50 gives 225, rightTop 0 with rightBottom 0 gives the
     * centre 450.
     */
    public int getPitch() {
        int pitch;
        if (rightBottom == 0) {
            pitch = 450 + (int) ((rightTop * 1f / 100) * 450);
        } else {
            pitch = 450 - (int) ((rightBottom * 1f / 100) * 450);
        }
        return pitch;
    }

    /**
     * Yaw comes from the left stick: leftLeft 20 gives 450 - 90 = 360, and with leftLeft at 0,
     * leftRight 50 gives 675.
     */
    public int getYaw() {
        int yaw;
        if (leftLeft == 0) {
            yaw = 450 + (int) ((leftRight * 1f / 100) * 450);
        } else {
            yaw = 450 - (int) ((leftLeft * 1f / 100) * 450);
        }
        return yaw;
    }

    /**
     * Accelerate comes from the left stick's vertical pair: leftTop 100 gives 900 and leftBottom
     * 50 gives 225. Both branches assign, so the initial 0 is always overwritten.
     */
    public int getAccelerate() {
        int ing = 0;
        if (leftBottom == 0) {
            ing = 450 + (int) ((leftTop * 1f / 100) * 450);
        } else {
            ing = 450 - (int) ((leftBottom * 1f / 100) * 450);
        }
        return ing;
    }

}
