/*
 * Carries one control byte frame; getLength is 0 until the package-private data field is assigned.
 */
package org.libsdl.app;

/**
 * Expanded control frame, filled by SDLActivity.nativeGetFlySendControlExpand.
 */
public class FlySendControl {
    byte[] data = new byte[0];

    public byte[] getData() {
        return data;
    }

    public int getLength() {
        return data.length;
    }
}
