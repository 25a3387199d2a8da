/*
 * Carries one GPS-follow frame of the shake protocol; it starts empty until SDLActivity assigns
 * the package-private field.
 */
package org.libsdl.app;

/**
 * GPS follow frame of the shake protocol (5), filled by SDLActivity.nativeGetFlyShakeGpsFollowData.
 */
public class ShakeFlyGpsFollow {
    byte[] data = new byte[0];

    public byte[] getData() {
        return data;
    }
}
