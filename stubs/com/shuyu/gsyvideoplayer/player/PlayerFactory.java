/*
 * Stand-in for GSYVideoPlayer, which is not served: the choice of playback engine. The stand-in
 * has one engine, the platform's MediaPlayer (SystemPlayerManager), which StandardGSYVideoPlayer
 * always uses, so there is nothing to switch.
 */
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {
    /**
     * Ignores its argument; GSYVideoPlayer's version picks the engine that new players use.
     */
    public static void setPlayManager(Class<? extends SystemPlayerManager> playManager) {
    }
}
