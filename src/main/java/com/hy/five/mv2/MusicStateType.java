/*
 * States a music list passes through while its rows are paged in.
 */
package com.hy.five.mv2;

/**
 * Load state of one music list.
 */
public enum MusicStateType {
    UN_INIT_LIST,//未加载
    CONNECTING_LIST,//首页加载中
    LOADING_MORD_LIST,//加载更多中
    SHOW_LIST,//显示列表
    SHOW_MAX_LIST,//已到末尾
    FAIL_LIST,//加载失败
}
