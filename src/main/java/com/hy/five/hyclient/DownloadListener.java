/*
 * Carries the data of one download and receives its progress events. The four values are fixed at
 * construction, and DownloadUtils reads the MusicManagerInfo2 through this object to find the URL
 * it fetches.
 */
package com.hy.five.hyclient;

import com.hy.five.mv2.MusicManagerInfo2;

import java.io.File;

/**
 * @Description 下载的虚基类
 */
public abstract class DownloadListener {
    /**
     * 下载的位置
     * */
    private final int position;

    /**
     * 下载的MusicManagerInfo2
     * */
    private final MusicManagerInfo2 musicManagerInfo2;

    /**
     * 下载成功后本地的路径信息
     * */
    private final String localPath;

    /**
     * 下载item位置
     * */
    private final int currentLeftItem;

    /**
     * Every field is final, so a new listener is needed for each item or target path.
     */
    public DownloadListener(int position,MusicManagerInfo2 musicManagerInfo2,String localPath,int currentLeftItem){
        this.position = position;
        this.musicManagerInfo2 = musicManagerInfo2;
        this.localPath = localPath;
        this.currentLeftItem = currentLeftItem;
    }

    public int getCurrentLeftItem() {
        return currentLeftItem;
    }

    public String getLocalPath() {
        return localPath;
    }

    public int getPosition(){
        return position;
    }

    public MusicManagerInfo2 getMusicManagerInfo2(){
        return musicManagerInfo2;
    }

    /**
     * DownloadUtils passes the File it wrote at the path given to download, which is not
     * necessarily localPath.
     */
    public abstract void onFinish(File targetFile);

    public abstract void onStart();

    public abstract void onProgress(int currentProgress);

    /**
     * DownloadUtils sends a short text here: the exception class name, or "IOException:" followed
     * by the stream error.
     */
    public abstract void onFail(String errorInfo);

    public abstract void onCancel();

}
