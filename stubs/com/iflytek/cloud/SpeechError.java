/*
 * Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), which is not served: an
 * error code, as the SDK numbers them (20005: no match).
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int errorCode;

    public SpeechError(int errorCode) {
        super("error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
