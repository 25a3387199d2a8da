/*
 * Inherits MusicInfo2's id-only equals and hashCode, so a hit matches the plain track with the
 * same id whatever its typeId; typeId has only a getter here.
 */
package org.libsdl.app;

/**
 * A search hit of the online music library: a track plus the categories it belongs to, as
 * comma-separated MusicItemType2 ordinals (e.g. "3,7").
 */
public class Music2TypeInfo extends MusicInfo2 {
    private String typeId;

    public String getTypeId() {
        return typeId;
    }
}
