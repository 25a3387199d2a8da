/*
 * Carries one joystick frame of the shake protocol with its vision type. Both are package-private
 * and assigned by SDLActivity, and the frame starts empty rather than null.
 */
package org.libsdl.app;

/**
 * Joystick frame of the shake protocol (5) and its vision type, filled by
 * SDLActivity.nativeGetFlyShakeJoystickData.
 */
public class ShakeFlyJoystickInfo {
    int VisionType;
    byte[] data = new byte[0];

    public int getVisionType() {
        return VisionType;
    }

    public byte[] getData() {
        return data;
    }
}
