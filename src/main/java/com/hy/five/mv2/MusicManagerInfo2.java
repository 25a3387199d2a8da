/*
 * Holds one music-library entry, joining an online record and a downloaded file, and answers what
 * the library list asks of it. The display getters for name, thumbnail and time prefer the online
 * info and fall back to localInfo, so at least one of the two must be set. isDownloaded is worked
 * out from the disk on every call, while downloadState and progress hold only what callers last
 * stored. Categories are kept as the stored string and turned into enum values on demand.
 */
package com.hy.five.mv2;

import com.hy.five.model.LocalInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.libsdl.app.MusicInfo2;

/**
 * One track of the music library: its online info (musicInfo, null for a local-only file), its
 * downloaded file (localInfo, null until downloaded) and its row in Music2.db (id, musicId,
 * localId, collection flag and the categories it was listed in, kept as comma-separated
 * MusicItemType2 ordinals such as "3,7"). Download state and progress live only in memory.
 */
public class MusicManagerInfo2 {
    private int id;
    private boolean isCollection;
    private int musicId;
    private int localId;
    private String musicItemType2Str;
    private MusicInfo2 musicInfo;
    private LocalInfo localInfo;
    /**
     * Starts as DOWNLOAD_NO and is never derived from the file here; isDownloaded checks the disk
     * instead.
     */
    private MusicDownloadState downloadState = MusicDownloadState.DOWNLOAD_NO;
    private int progress;

    public MusicManagerInfo2() {
    }

    /**
     * Builds an online entry; localInfo stays null until set, so getLocalPath returns null.
     */
    public MusicManagerInfo2(MusicInfo2 musicInfo) {
        this.musicInfo = musicInfo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isCollection() {
        return isCollection;
    }

    public void setCollection(boolean collection) {
        isCollection = collection;
    }

    /**
     * Flips the collection flag.
     */
    public void setCollectionF() {
        isCollection = !isCollection;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public MusicInfo2 getMusicInfo() {
        return musicInfo;
    }

    public void setMusicInfo(MusicInfo2 musicInfo) {
        this.musicInfo = musicInfo;
    }

    public LocalInfo getLocalInfo() {
        return localInfo;
    }

    public void setLocalInfo(LocalInfo localInfo) {
        this.localInfo = localInfo;
    }

    public MusicDownloadState getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(MusicDownloadState downloadState) {
        this.downloadState = downloadState;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * The categories as stored, e.g. "3,7"; null when none was set.
     */
    public String getMusicItemType2Str() {
        return musicItemType2Str;
    }

    /**
     * Despite its name, it takes the raw string and writes the same field as
     * setNetMusicItemType2List.
     */
    public void setMusicItemType2List(String musicItemType2Str) {
        this.musicItemType2Str = musicItemType2Str;
    }

    /**
     * The categories of a search result as the server sent them (its typeId), in the same form.
     */
    public String getNetMusicItemType2List() {
        return musicItemType2Str;
    }

    public void setNetMusicItemType2List(String musicItemType2Str) {
        this.musicItemType2Str = musicItemType2Str;
    }

    /**
     * Each comma-separated piece is trimmed and used as an index into MusicItemType2.values(),
     * which follows declaration order. So "3, 7" yields the fourth and eighth constants, and
     * reordering the enum changes what stored strings mean. A blank piece, as in "3,,7", throws
     * NumberFormatException, an ordinal past the end throws ArrayIndexOutOfBoundsException, and
     * split drops trailing commas.
     */
    public List<MusicItemType2> getMusicItemType2List() {
        List<MusicItemType2> list = new ArrayList<>();
        if (musicItemType2Str != null && !musicItemType2Str.isEmpty()) {
            for (String ordinal : musicItemType2Str.split(",")) {
                list.add(MusicItemType2.values()[Integer.parseInt(ordinal.trim())]);
            }
        }
        return list;
    }

    /**
     * A local-only track has no online info.
     */
    public boolean isLocal() {
        return musicInfo == null;
    }

    /**
     * The online id, or -1 for a local-only track.
     */
    public int getOnlineMusicId() {
        return musicInfo == null ? -1 : musicInfo.getId();
    }

    /**
     * Dereferences musicInfo without a check, so a local-only entry throws NullPointerException.
     */
    public String getOnlinePath() {
        return musicInfo.getFilePath();
    }

    /**
     * Throws NullPointerException when both musicInfo and localInfo are null.
     */
    public String getName() {
        return musicInfo == null ? localInfo.getName() : musicInfo.getMusicName();
    }

    public String getThumbPath() {
        return musicInfo == null ? localInfo.getThumbPath() : musicInfo.getThumbPath();
    }

    /**
     * In seconds; online durations are in ms.
     */
    public int getTime() {
        // The cast truncates, so 215,999 ms becomes 215.
        return musicInfo == null ? localInfo.getTime() : (int) (musicInfo.getDuration() / 1000);
    }

    /**
     * The downloaded file's path while that file exists, else null.
     */
    public String getLocalPath() {
        // The file is checked on every call, so deleting it makes the entry read as not downloaded
        // without changing localInfo.
        if (localInfo != null && localInfo.getPath() != null && new File(localInfo.getPath()).exists()) {
            return localInfo.getPath();
        }
        return null;
    }

    public boolean isDownloaded() {
        return getLocalPath() != null;
    }

    @Override
    public String toString() {
        return "MusicManagerInfo2{" +
                "id=" + id +
                ", isCollection=" + isCollection +
                ", musicId=" + musicId +
                ", localId=" + localId +
                ", musicItemType2Str='" + musicItemType2Str + '\'' +
                ", musicInfo=" + musicInfo +
                ", localInfo=" + localInfo +
                ", downloadState=" + downloadState +
                ", progress=" + progress +
                '}';
    }
}
