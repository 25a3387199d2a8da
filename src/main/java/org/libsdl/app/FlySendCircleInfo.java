/*
 * Carries one orbit-flight byte frame; getLength is 0 until the package-private data field is
 * assigned.
 */
package org.libsdl.app;

/**
 * Orbit-flight frame, filled by SDLActivity.getFlySendCircleData.
 */
public class FlySendCircleInfo {
    byte[] data = new byte[0];

    public byte[] getData() {
        return data;
    }

    public int getLength() {
        return data.length;
    }
}
