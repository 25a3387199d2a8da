package com.hy.five.mv2;

/**
 * 音乐下载状态
 */

public enum MusicDownloadState {
    DOWNLOAD_NO,//无状态（未点击）
    DOWNLOAD_WAIT,//等待下载（已点击）
    DOWNLOAD_CANCEL,//下载取消
    DOWNLOAD_ING,//下载中
    DOWNLOAD_END//下载完成
    ;

}
