/*
 * Eager singleton relay; select calls each observer in turn on the caller's thread.
 */
package com.hy.five.mv2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the track picked in the music library to every registered observer.
 */
public class MusicObservable2 {
    private static final MusicObservable2 instance = new MusicObservable2();
    /**
     * Copy-on-write lets an observer register or unregister during select without a
     * ConcurrentModificationException, because the loop runs over a snapshot. An observer added
     * twice hears each pick twice.
     */
    private final List<MusicObserver2> observers = new CopyOnWriteArrayList<>();

    public static MusicObservable2 getInstance() {
        return instance;
    }

    public void register(MusicObserver2 observer) {
        observers.add(observer);
    }

    public void unregister(MusicObserver2 observer) {
        observers.remove(observer);
    }

    public void select(MusicManagerInfo2 musicManagerInfo) {
        for (MusicObserver2 observer : observers) {
            observer.updateMusicManagerInfo(musicManagerInfo);
        }
    }
}
