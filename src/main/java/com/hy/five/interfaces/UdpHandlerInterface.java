/*
 * Has a single method, so a lambda can implement it.
 */
package com.hy.five.interfaces;

/**
 * Receives the encoded video frames that udp.UdpThread assembles from the drone's UDP stream.
 */
public interface UdpHandlerInterface {
    void onGetFrame(byte[] value);
}
