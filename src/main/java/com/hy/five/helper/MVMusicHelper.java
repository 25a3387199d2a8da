/*
 * A lazily created single instance owns one MediaPlayer, and every public method is synchronized
 * on that instance. All loading goes through load, which resets the player, records the path and
 * prepares the file. prepared tells start, pause and seekTo whether the player may be used. A
 * failed load leaves it false, so those calls do nothing until a later load succeeds.
 */
package com.hy.five.helper;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.hy.five.model.MusicManagerInfo;

import java.io.IOException;

/**
 * The one music player of MV, AR and the music lists: plays one file at a time, looping.
 */
public class MVMusicHelper {
    private static final String TAG = "MVMusicHelper";
    private static MVMusicHelper mvMusicHelper;
    private MediaPlayer mediaPlayer;
    private String path;
    private boolean prepared;

    private MVMusicHelper() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(true);
    }

    /**
     * The first call creates the instance and every later call returns the same one.
     */
    public static synchronized MVMusicHelper getInstance(Context context) {
        if (mvMusicHelper == null) {
            mvMusicHelper = new MVMusicHelper();
        }
        return mvMusicHelper;
    }

    /**
     * Plays the file from where it stopped if it is the one loaded, else from its start. A null
     * path (no music file) only stops the current music.
     */
    public synchronized void start(String path) {
        // Reloads when the path differs, when the last load failed, or when the path is null. A
        // prepared file with the same path keeps its position, so pause followed by start resumes
        // where it stopped.
        if (path == null || !path.equals(this.path) || !prepared) {
            load(path);
        }
        if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    /**
     * Loads the music of the info without playing it.
     */
    public synchronized void reset(MusicManagerInfo musicManagerInfo) {
        load(musicManagerInfo == null ? null : musicManagerInfo.getLocalPath());
    }

    private void load(String path) {
        mediaPlayer.reset();
        mediaPlayer.setLooping(true);
        // Cleared before anything can fail, so an exception partway through leaves the player
        // marked unusable.
        prepared = false;
        this.path = path;
        if (path == null) return;
        try {
            mediaPlayer.setDataSource(path);
            // prepare blocks the calling thread until the file is ready to play.
            mediaPlayer.prepare();
            prepared = true;
        } catch (IOException | IllegalStateException e) {
            Log.e(TAG, "load " + path + ": " + e);
        }
    }

    public synchronized void pause() {
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public synchronized void stop() {
        load(null);
    }

    /**
     * ms from the start of the music.
     */
    public synchronized void seekTo(int ms) {
        if (prepared) {
            mediaPlayer.seekTo(ms);
        }
    }
}
