/*
 * Each constant carries four ints that a sender reads through the getters; the effect constants
 * hold 0 for R, G and B, so only A tells them apart.
 */
package com.hy.five.enums;

/**
 * The drone's RGB light settings sent with CMD_RGB_LIGHTS_SET: a colour as R, G, B with A 0, or
 * an effect (A 1 breathe, 2 flow) with no colour.
 */
public enum RGBLightType {
    RED(255, 0, 0, 0),
    ORANGE(255, 128, 0, 0),
    YELLOW(255, 255, 0, 0),
    GREEN(0, 255, 0, 0),
    BLUE(0, 160, 255, 0),
    BLUE_DEEP(0, 0, 255, 0),
    PURPLE(160, 0, 255, 0),
    BREATHER(0, 0, 0, 1),
    FLOW(0, 0, 0, 2);

    /**
     * R, G and B stay within 0 to 255.
     */
    private final int r, g, b, a;

    RGBLightType(int r, int g, int b, int a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    public int getR() {
        return r;
    }

    public int getG() {
        return g;
    }

    public int getB() {
        return b;
    }

    public int getA() {
        return a;
    }
}
