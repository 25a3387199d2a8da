/*
 * Item click callback that passes the view, an index and a position.
 */
package com.hy.five.hyclient;

import android.view.View;

public interface RecyclerOnItemClickAvatarListener {
    void onItemClick(View view , int index,int position);
}
