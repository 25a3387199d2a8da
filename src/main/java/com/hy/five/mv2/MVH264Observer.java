/*
 * Receiver side of MVH264Observable: implementations get each MV playback, recording, resolution,
 * duration and cut-to event with the arguments the observable was given.
 */
package com.hy.five.mv2;

import com.hy.five.filter.GPUImageFilter;
import com.hy.five.model.MVModelInfo;
import com.hy.five.model.MVPresentationInfo;

public interface MVH264Observer {
    void onMVChangeListener(MVPresentationInfo mvPresentationInfo, boolean dragAnimation);
    void onMVChangeResolution(int width, int height);
    void onMVRecodeStateListener(boolean isRecode, MVModelInfo mvModelInfo);
    void onMVStartPlayListener(int renderer, boolean reStart);
    void onMVStopPlayListener();
    void onMVChangeDurationListener(MVModelInfo mvModelInfo);
    void onMVStartCutToListener(GPUImageFilter gpuImageFilter);
    void onMVStopCutToListener(GPUImageFilter gpuImageFilter);
}
