/*
 * Has the same onGetFrame shape as UdpHandlerInterface, plus a result callback.
 */
package com.hy.five.interfaces;

/**
 * Live stream callbacks: one encoded frame, or the result of opening the stream (0 = ok).
 */
public interface LiveInterface {
    void onGetFrame(byte[] value);

    void onGetResult(int result);
}
