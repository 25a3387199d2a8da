/*
 * Holds one online track with setters for Gson or the database to fill. Its identity is the server
 * id alone. equals and hashCode use only id, so two objects with different names but the same id
 * are equal and collapse in a HashSet. getConcatFilePath builds the streaming address from
 * NetConstant.HOST_MV_URL.
 */
package org.libsdl.app;

import com.hy.five.mv2.MusicManagerInfo2;
import com.hy.five.network.NetConstant;

/**
 * One track of the online music library as the server lists it (read by Gson) and as Music2.db
 * keeps it. filePath is relative to the music server; duration is in ms.
 */
public class MusicInfo2 {
    private int id;
    private String musicName;
    private String author;
    private String album;
    private String thumbPath;
    /**
     * Relative to HOST_MV_URL; getConcatFilePath joins the two with no separator added, so any
     * slash needed between them must already be in one of them.
     */
    private String filePath;
    private long duration;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Milliseconds; example: 180000 is 3 minutes.
     */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * The full address of the file on the music server, for streaming.
     */
    public String getConcatFilePath() {
        // Plain string concatenation: a null filePath yields the host followed by "null".
        return NetConstant.HOST_MV_URL + filePath;
    }

    /**
     * The same track (same online id), also when o is a library entry holding it; so a list of
     * MusicManagerInfo2 "contains" this track when one entry holds it.
     */
    @Override
    public boolean equals(Object o) {
        // Compares the online id stored in the library entry with this id; no other field of
        // either object is looked at.
        if (o instanceof MusicManagerInfo2) {
            return ((MusicManagerInfo2) o).getOnlineMusicId() == id;
        }
        // instanceof is false for null, so equals(null) returns false; subclasses such as
        // Music2TypeInfo also match by id.
        return o instanceof MusicInfo2 && ((MusicInfo2) o).id == id;
    }

    @Override
    public int hashCode() {
        // Matches equals for MusicInfo2 objects: equal ids give equal hashes, so hash-based
        // collections find a track by id.
        return id;
    }

    @Override
    public String toString() {
        return "MusicInfo2{" +
                "id=" + id +
                ", musicName='" + musicName + '\'' +
                ", author='" + author + '\'' +
                ", album='" + album + '\'' +
                ", thumbPath='" + thumbPath + '\'' +
                ", filePath='" + filePath + '\'' +
                ", duration=" + duration +
                '}';
    }
}
