/*
 * Callbacks through which TcpObservable delivers received bytes and JsonInfo events.
 */
package com.hy.five.tcp;

import com.hy.five.model.JsonInfo;

public interface TcpObserver {
    void update(byte[] dataType);
    void updateJsonInfo(JsonInfo jsonInfo);
}
