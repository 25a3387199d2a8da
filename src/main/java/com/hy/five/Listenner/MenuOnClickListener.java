/*
 * Single-method callback that receives the MainMenuItem that was clicked.
 */
package com.hy.five.Listenner;

import com.hy.five.model.MainMenuItem;

/**
 * description: 主页菜单点击监听器
 */
public interface MenuOnClickListener {
    void onClick(MainMenuItem mainMenuItem);
}
