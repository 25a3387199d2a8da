/*
 * Lists the music categories, each tied to a string resource ID for its display label, read
 * through getResId. Per the comment below, the first two constants are the downloaded and
 * collected lists kept locally, and the rest are network lists, with FIND_SEARCH_MUSIC standing
 * for search results.
 */
package com.hy.five.mv2;

import com.hy.five.R;

/**
 * 放在这里方便字符转换，在枚举类型中增减即可
 */
public enum MusicItemType2 {
    /*
        预置列表ID 主要分为以下几大类：下载列表（本地存在的）-> 收藏列表（网络数据收藏） -> 网络列表
        ，FIND_SEARCH_MUSIC 除外 搜索的是网络列表
    */
    ITEM_DOWNLOAD(R.string.downloaded),
    ITEM_MY_COLLECTION(R.string.my_collection),
    FIND_DOU_YIN(R.string.dou_yin),
    FIND_TIK_TOK(R.string.tiktok),
    FIND_ADORABLE(R.string.adorable),
    FIND_BRAINWASH(R.string.brainwashing),
    FIND_CURE(R.string.cure),
    FIND_DJ(R.string.dj),
    FIND_ELECTRONIC(R.string.electronic),
    FIND_EXCITATION(R.string.excitation),
    FIND_FUNNY(R.string.funny),
    FIND_HOT(R.string.hot),
    FIND_EUROPE(R.string.europe),
    FIND_JAPANESE(R.string.japanese),
    FIND_KOREAN(R.string.korean),
    FIND_CHINESE(R.string.chinese),
    FIND_LAST_NEW(R.string.last_new),
    FIND_RAP(R.string.rap),
    FIND_ROCK(R.string.rock),
    FIND_SADNESS(R.string.sadness),
    FIND_SPORT(R.string.sport),
    FIND_SWEET(R.string.sweet),
    FIND_TRAVEL(R.string.travel),
    FIND_ABSOLUTE(R.string.absolute),
    FIND_ACG(R.string.acg),
    FIND_SEARCH_MUSIC(R.string.search_music),
    ;
    /**
     * Android string resource ID passed in by each constant; a Context turns it into the label
     * text.
     */
    private final int resId;


    MusicItemType2(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
