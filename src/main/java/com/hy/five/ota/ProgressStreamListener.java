package com.hy.five.ota;

import com.hy.five.model.ProgressStreamInfo;

public interface ProgressStreamListener {
    /***
     * 上传进度
     * @param progressCompleteStatus: 上传状态：0 结束、1 连接失败、2 准备就绪、3 上传失败、4 上传成功、5 上传进度
     * @param progressStreamInfow：上传文件流相关信息，状态为0、1、2时为null
     */
    void onProgress(int progressCompleteStatus, ProgressStreamInfo progressStreamInfow);
}
