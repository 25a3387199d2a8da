/*
 * Callbacks the grid raises for its rows; every action except onSelect passes the row position
 * along with the entry, and onNotifyItemChanged passes only the position.
 */
package com.hy.five.mv2;

/**
 * Row actions of the music grid (MusicManagerAdapter2); position is the row.
 */
public interface MvSelectMusicInterface2 {
    void onNotifyItemChanged(int position);

    void onSelect(MusicManagerInfo2 musicManagerInfo);

    void onCancelDownload(int position, MusicManagerInfo2 musicManagerInfo);

    void onDownloadType2(int position, MusicManagerInfo2 musicManagerInfo);

    void onDelete(int position, MusicManagerInfo2 musicManagerInfo);

    void onCollect(int position, MusicManagerInfo2 musicManagerInfo);
}
