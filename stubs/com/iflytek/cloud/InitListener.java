/*
 * Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), which is not served: the
 * recognizer's init callback.
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
