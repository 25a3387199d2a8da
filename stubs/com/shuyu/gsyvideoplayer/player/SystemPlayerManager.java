/*
 * Stand-in for GSYVideoPlayer, which is not served: names the platform MediaPlayer engine, the one
 * the stand-in StandardGSYVideoPlayer plays with (through VideoView).
 */
package com.shuyu.gsyvideoplayer.player;

/**
 * Empty; GSYVideoPlayer's own class drives a MediaPlayer itself.
 */
public class SystemPlayerManager {
}
