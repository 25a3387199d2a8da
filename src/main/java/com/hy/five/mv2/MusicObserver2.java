/*
 * Listener type registered with MusicObservable2 and called synchronously from its select method.
 */
package com.hy.five.mv2;

/**
 * Told which track was picked in the online music library.
 */
public interface MusicObserver2 {
    void updateMusicManagerInfo(MusicManagerInfo2 musicInfo);
}
