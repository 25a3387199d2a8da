/*
 * Callbacks an encoder uses to report recording progress, completion, low space and errors.
 */
package com.hy.five.egl;

public interface VideoInterface {
    public void onUpdateRecode();
    public void onInsufficientMp4Space();
    public void onInsufficientH264Space();
    public void onFinisRecode(String path);
    public void onError();
}
