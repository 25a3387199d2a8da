/*
 * Holds base-info frames in three layouts. Each array starts empty rather than null, so the length
 * getters return 0 until SDLActivity assigns the package-private fields.
 */
package org.libsdl.app;

/**
 * Base-info frames in the three layouts (data, data2, dataXL), filled by SDLActivity.
 */
public class FlySendBaseInfo {
    byte[] data = new byte[0];
    byte[] data2 = new byte[0];
    byte[] dataXL = new byte[0];

    public byte[] getData() {
        return data;
    }

    public byte[] getData2() {
        return data2;
    }

    public int getLength2() {
        return data2.length;
    }

    public byte[] getDataXL() {
        return dataXL;
    }

    public int getLengthXL() {
        return dataXL.length;
    }
}
