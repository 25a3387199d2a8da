/*
 * Holds one track of the first online music list, and being Serializable lets it be passed around
 * in serialized form. Only name, filePath and duration have getters. The other fields are written
 * by setters and read back only by toString.
 */
package org.libsdl.app;

import java.io.Serializable;

/**
 * A track of the first online music list, as MusicManagerInfo holds it; duration is in ms.
 */
public class MusicInfo implements Serializable {
    private int id;
    private String name;
    private String author;
    private String album;
    private String thumbPath;
    private String filePath;
    /**
     * Milliseconds; example: 215000 is 3 min 35 s.
     */
    private long duration;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAlbum(String album) {
        this.album = album;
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

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        // Strings are quoted, so a null field shows as 'null' and an empty one as ''.
        return "MusicInfo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", author='" + author + '\'' +
                ", album='" + album + '\'' +
                ", thumbPath='" + thumbPath + '\'' +
                ", filePath='" + filePath + '\'' +
                ", duration=" + duration +
                '}';
    }
}
