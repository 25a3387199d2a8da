/*
 * Lazily created process-wide hub that fans out each MV event (presentation change, resolution
 * change, recording state, play start and stop, duration change, cut-to start and stop) to every
 * registered MVH264Observer, in registration order. Each on* method loops over the observer list
 * and forwards its arguments unchanged, so observers must be registered before an event fires to
 * receive it. register refuses an observer already in the list, and unregister drops it again.
 */
package com.hy.five.mv2;

import com.hy.five.filter.GPUImageFilter;
import com.hy.five.model.MVModelInfo;
import com.hy.five.model.MVPresentationInfo;

import java.util.ArrayList;
import java.util.List;

public class MVH264Observable {
    private static MVH264Observable mvh264Observable;
    private List<MVH264Observer> mvh264Observers = new ArrayList<>();

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static MVH264Observable getInstance() {
        if (mvh264Observable == null) {
            mvh264Observable = new MVH264Observable();
        }
        return mvh264Observable;
    }

    public void onMVChangeListener(MVPresentationInfo mvPresentationInfo, boolean dragAnimation) {
        // The loop rereads size() on each pass, so an observer added by a callback during dispatch
        // is also called in that same pass instead of raising ConcurrentModificationException.
        for (int i = 0; i < mvh264Observers.size(); i++) {
            mvh264Observers.get(i).onMVChangeListener(mvPresentationInfo, dragAnimation);
        }
    }
    public void onMVChangeResolution(int width, int height) {
        for (int i = 0; i < mvh264Observers.size(); i++) {
            mvh264Observers.get(i).onMVChangeResolution(width, height);
        }
    }


    public void onMVRecodeStateListener(boolean isRecode, MVModelInfo mvModelInfo) {
        for (int i = 0; i < mvh264Observers.size(); i++) {
            mvh264Observers.get(i).onMVRecodeStateListener(isRecode, mvModelInfo);
        }
    }


    public void onMVStartPlayListener(int renderer, boolean reStart) {
        for (int i = 0; i < mvh264Observers.size(); i++) {
            mvh264Observers.get(i).onMVStartPlayListener(renderer, reStart);
        }
    }


    public void onMVStopPlayListener() {
        for (int i = 0; i < mvh264Observers.size(); i++) {
            mvh264Observers.get(i).onMVStopPlayListener();
        }
    }


    public void onMVChangeDurationListener(MVModelInfo mvModelInfo) {
        for (int i = 0; i < mvh264Observers.size(); i++) {
            mvh264Observers.get(i).onMVChangeDurationListener(mvModelInfo);
        }
    }
    public void onMVStartCutToListener(GPUImageFilter gpuImageFilter){
        for (int i = 0; i < mvh264Observers.size(); i++) {
            mvh264Observers.get(i).onMVStartCutToListener(gpuImageFilter);
        }
    }
    public void onMVStopCutToListener(GPUImageFilter gpuImageFilter) {
        for (int i=0;i<mvh264Observers.size();i++){
            mvh264Observers.get(i).onMVStopCutToListener(gpuImageFilter);
        }
    }

    /**
     * contains uses equals, so registering the same observer twice still yields one entry and one
     * call per event.
     */
    public void register(MVH264Observer mvh264Observer){
        if (!mvh264Observers.contains(mvh264Observer)) {
            mvh264Observers.add(mvh264Observer);
        }
    }

    /**
     * Removes the first equal entry; an observer that was never registered leaves the list
     * unchanged.
     */
    public void unregister(MVH264Observer mvh264Observer){
        mvh264Observers.remove(mvh264Observer);
    }
}
