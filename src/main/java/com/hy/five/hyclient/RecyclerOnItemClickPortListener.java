/*
 * Item callback for three events: a click, a command on an item's port, and a selection.
 */
package com.hy.five.hyclient;

import android.view.View;

public interface RecyclerOnItemClickPortListener {
    void onItemClick(View view , int position);
    void onItemPortClick(int command,int position);
    void onItemSelect(int position);
}
