/*
 * Carries a command for a download queue: what holds one of the three MSG_NOTIFY codes, and each
 * constructor sets at most one payload, a URL or a DownloadListener, leaving the other null.
 */
package com.hy.five.download;

import com.hy.five.hyclient.DownloadListener;

public class MusicDownloadInfo {

    public static final int MSG_NOTIFY_DEQUE = 0; //下载队列
    public static final int MSG_NOTIFY_CANCEL = 1; //取消当前的下载
    public static final int MSG_NOTIFY_NEXT_DEQUE = 2; //取消当前的下载，并下载下一首歌

    /**
     * what is final, and url and downloadListener have no setters, so a message keeps the payload
     * its constructor gave it.
     */
    public final int what;
    private DownloadListener downloadListener;
    private String url;
    public MusicDownloadInfo(int what) {
        this.what = what;
    }

    public MusicDownloadInfo(int what, String url) {
        this.what = what;
        this.url = url;
    }

    public MusicDownloadInfo(int what, DownloadListener downloadListener) {
        this.what = what;
        this.downloadListener = downloadListener;
    }

    public DownloadListener getDownloadListener() {
        return downloadListener;
    }

    public String getUrl() {
        return url;
    }

    public int getWhat() {
        return what;
    }

    @Override
    public String toString() {
        return "MusicDownloadInfo{" +
                "what=" + what +
                ", downloadListener=" + downloadListener +
                ", url='" + url + '\'' +
                '}';
    }


}
