/*
 * Keeps one in-memory list of managed songs, loaded from local storage through DevMountUtil when
 * the manager is built and reloaded by RefreshData. getInstance lazily builds one shared instance
 * from the first context it gets. getMusicManagerInfos hands out the list itself, and RefreshData
 * swaps in a new list, so a caller holding the old reference keeps seeing the old contents.
 */
package com.hy.five.mv2;

import android.content.Context;
import android.util.Log;

import com.hy.five.util.DevMountUtil;

import java.util.List;

/**
 * 音乐管理
 */
public class MusicManager2 {
    private static MusicManager2 musicManager;
    private final String TAG = "MusicManager";

    public static MusicManager2 getInstance(Context context){
        if(musicManager == null){
            musicManager = new MusicManager2(context);
        }
        return musicManager;
    }

    public List<MusicManagerInfo2> getMusicManagerInfos() {
        Log.i(TAG, "getMusicManagerInfos LENGTH:" + musicManagerInfos.size());
        return musicManagerInfos;
    }

    private Context context;

    /**
     * 去响应的位置查询
     */
    private List<MusicManagerInfo2> musicManagerInfos;

    public MusicManager2(Context context) {
        this.context = context;
        //从本地读取数据库，展示下载列表/收藏列表
        musicManagerInfos = DevMountUtil.getInstance(context).getMusicListFromLocation2(true);
    }

    public void RefreshData(){
        musicManagerInfos = DevMountUtil.getInstance(context).getMusicListFromLocation2(true);
    }


}
