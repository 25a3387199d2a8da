/*
 * Wraps one track that is either an online MusicInfo or a local AACInfo, with isLocal choosing
 * which of the two the derived getters read. The MusicInfo constructors clear isLocal and the
 * AACInfo constructor sets it. The no-argument constructor leaves both sources null, so a source
 * and a matching flag must be set before getTime, getName or the count methods are called.
 * Durations become whole seconds that are bucketed into a maximum count, and the path getters
 * report a file only when it exists on disk.
 */
package com.hy.five.model;

import java.io.File;
import java.io.Serializable;

import org.libsdl.app.MusicInfo;

public class MusicManagerInfo implements Serializable {

    private boolean isCollection;

    public MusicManagerInfo(boolean isCollection, MusicInfo musicInfo) {
        this.isCollection = isCollection;
        this.musicInfo = musicInfo;
        isLocal = false;
    }

    public MusicManagerInfo(AACInfo aacInfo) {
        this.aacInfo = aacInfo;
        isLocal = true;
    }

    public MusicManagerInfo() {
    }

    public MusicManagerInfo(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
        isLocal = false;
    }

    public AACInfo getAacInfo() {
        return aacInfo;
    }

    public void setAacInfo(AACInfo aacInfo) {
        this.aacInfo = aacInfo;
    }

    public boolean isCollection() {
        return isCollection;
    }

    public void setCollection(boolean collection) {
        isCollection = collection;
    }

    private String localPath;
    private MusicInfo musicInfo;
    private AACInfo aacInfo;
    private boolean isLocal;


    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public MusicInfo getMusicInfo() {
        return musicInfo;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setMusicInfo(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
    }

    @Override
    public String toString() {
        return "MusicManagerInfo{" +
                "isCollection=" + isCollection +
                ", localPath='" + localPath + '\'' +
                ", musicInfo=" + musicInfo +
                ", aacInfo=" + aacInfo +
                ", isLocal=" + isLocal +
                '}';
    }

    public void setCollectionF() {
        isCollection = !isCollection;
    }

    public static final int MAX_COUNT_ONE = 60;
    public static final int MAX_COUNT_SECOND = 120;
    public static final int MAX_COUNT_THREE = 180;
    public static final int MAX_COUNT_FOUR = 240;

    /**
     * Gives whole seconds: local tracks report seconds directly and online ones divide the
     * millisecond duration, so 125400 ms gives 125.
     */
    public int getTime() {
        if (isLocal()) {
            return aacInfo.getTime();
        } else {
            //在线音乐 单位是毫秒
            return (int) (musicInfo.getDuration() / 1000);
        }
    }

    /**
     * Returns null rather than a path whose file is missing; local tracks use the AACInfo path and
     * online tracks use the path stored by setLocalPath.
     */
    public String getLocalPath() {
        if (isLocal) {
            if (aacInfo.getPath() != null && new File(aacInfo.getPath()).exists()) {
                return aacInfo.getPath();
            } else {
                return null;
            }
        } else {
            if (localPath != null && new File(localPath).exists()) {
                return localPath;
            } else {
                return null;
            }
        }
    }

    /**
     * True only when getLocalPath finds an existing file; it calls that method twice, so the disk
     * is checked more than once.
     */
    public boolean isDownloaded() {
        if (getLocalPath() != null && new File(getLocalPath()).exists()) {
            return true;
        } else {
            return false;
        }
    }

    public String getOnlinePath() {
        return musicInfo.getFilePath();
    }


    /**
     * Buckets by seconds with inclusive upper bounds: 20 gives 60, 21 to 40 give 120, 41 to 60
     * give 180, and 61 or more give 240.
     */
    public int getMaxCount() {
        int max = 0;
        int duration;
        if (isLocal) {
            duration = aacInfo.getTime();
        } else {
            duration = (int) musicInfo.getDuration() / 1000;
        }
        if (duration <= 20) {
            max = MAX_COUNT_ONE;
        } else if (duration > 20 && duration <= 40) {
            max = MAX_COUNT_SECOND;
        } else if (duration > 40 && duration <= 60) {
            max = MAX_COUNT_THREE;
        } else {
            max = MAX_COUNT_FOUR;
        }
        return max;
    }

    /**
     * A third of the length in whole seconds, truncated: a local 100 s track gives 33 and an
     * online 90000 ms track gives 30.
     */
    public int getMixCount() {
        if (isLocal) {
            return aacInfo.getTime() / 3;
        } else {
            return (int) (musicInfo.getDuration() / 3 / 1000);
        }
    }

    public int getLocalId() {
        return aacInfo.getLocalId();
    }

    public String getName() {
        if (isLocal) {
            return aacInfo.getName();
        } else {
            return musicInfo.getName();
        }
    }

    public int getAacType() {
        return aacInfo.getAacType();
    }
}
