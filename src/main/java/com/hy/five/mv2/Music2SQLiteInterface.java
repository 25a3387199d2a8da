package com.hy.five.mv2;

import com.hy.five.httpModel.Music2AidedInfo;
import com.hy.five.model.LocalInfo;

import java.util.List;

import org.libsdl.app.MusicInfo2;

/**
 * 音乐数据库管理 SQLite 接口
 */

public interface Music2SQLiteInterface {
    /**
     * 下载列表回去
     */
    List<MusicManagerInfo2> getDownloadList(Music2AidedInfo aidedInfo);

    /**
     * 收藏列表
     */
    List<MusicManagerInfo2> getCollectionList(Music2AidedInfo aidedInfo);

    /**
     * 查找网络Music2信息
     */
    MusicInfo2 searchMusicInfo2(long kMusic2Id);

    /**
     * 本地信息
     */
    LocalInfo searchLocalInfo(long kLocalId);

    /**
     * 从musicinfo2中寻找
     */
    int searchItem(MusicInfo2 musicItem);


    /**
     * 从musicmanager表里寻找
     */
    MusicManagerInfo2 searchCollectADownloadItem(MusicInfo2 musicItem);

    /**
     * 若id == 0 新增 ； 反之 做更新
     */
    int increaseItem(MusicManagerInfo2 musicItem);

    /**
     * 收藏
     */
    int updateCollectItem(MusicManagerInfo2 musicItem);

    /**
     * 更新音乐分类列表
     */
    int updateManagerInfoItem(MusicManagerInfo2 musicItem);

    /**
     * 取消下载
     */
    void removeDownloadItem(MusicManagerInfo2 musicItem);
}
